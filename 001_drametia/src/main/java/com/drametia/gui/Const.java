/*
 * Collects the constants shared by the user interface, the license check, the completion popup and
 * window-state persistence; classes take them in by implementing the interface or by static
 * import, as MainFrame does.
 */
package com.drametia.gui;

public interface Const {
    static final String APPLICATION_NAME = "Avalon SQL Editor";
    static final String LEAD_VERSION_NUMBER = "4";
    static final String CORE_VERSION_NUMBER = "0";
    /**
     * Evaluates to "4.0". MainFrame puts it in the window title, while the license check compares
     * a key's version only against LEAD_VERSION_NUMBER, so changing CORE_VERSION_NUMBER leaves
     * existing keys valid.
     */
    static final String VERSION_NUMBER = LEAD_VERSION_NUMBER + "." + CORE_VERSION_NUMBER;

    public static final String APPLICATION_ICON = "/com/drametia/resources/drametia.gif";
    public static final String MAIN_ICON = "/com/drametia/resources/main.gif";

    public static final String URL_HELP_TOPICS = "file://../docs/help.htm";
    public static final String URL_HOME_PAGE = "http://sql-editor.example";
    public static final String URL_UPDATES = "http://sql-editor.example/downloads/list";
    public static final String URL_BUY_LICENSE = "http://www.shareit.com/product.html?productid=PRODUCT_ID";
    public static final String URL_REPORT_BUG = "http://sql-editor.example/issues/list";


    public static final String PATTERN_ALL = "%";

    public static final String COMPLETION_KEYWORDS_CAPTION = "SQL keywords";
    public static final String COMPLETION_TABLES_CAPTION = "Tables";
    public static final String COMPLETION_TEMPLATES_CAPTION = "Templates";
    public static final String COMPLETION_RECENT_QUERIES_CAPTION = "Recent Queries";
    public static final int COMPLETION_VISIBLE_ROWS_COUNT = 10;
    public static final int COMPLETION_WIDTH = 150;
    public static final int COMPLETION_HEIGHT = 150;
    public static final int COMPLETION_MAX_VISIBLE_CHARS = 30;

    /**
     * These names are passed to Serialize when window state is saved, and MainFrame checks
     * LAST_SIZE_MAIN_WINDOW as a file path relative to the working directory, so renaming one
     * makes the saved state be ignored on the next start.
     */
    public static final String LAST_SIZE_MAIN_WINDOW = "bndsmc";
    public static final String LAST_SIZE_MAIN_IFRAME = "bndsmc_if";
    public static final String LAST_SIZE_MAIN_TREE = "bndsmc_mptree";

    public static final int UNDO_STACK_MAX_SIZE = 50;
    public static final int LICENSE_NAG_SCREEN_DAYS_COUNT = 10;

    public static final String LICENSE_BUY = "Visit http://sql-editor.example to get a new license (19$ only)!";
    public static final String LICENSE_READ_ERROR = "Error while trying to read the license!";
    public static final String LICENSE_NOT_VALID_ERROR = "Provided icense is not a valid one!";
    public static final String LICENSE_EXPIRED = "Visit http://sql-editor.example to get a new license (19$ only)!Provided licence has expired!";
    /**
     * MainFrame appends the license's expiration date string to this text, which is why it ends
     * with a space.
     */
    public static final String LICENSE_DAYS_LEFT = "Visit http://sql-editor.example to get a new license (19$ only)! Provided license expires on ";
    public static final String LICENSE_FILE_NAME = "key.lic";

    public static final String COMMENT_ROW_STRING = "--";

    public static final String LOOK_AND_FEEL_PACKAGE = "javax.swing.plaf.basic.BasicLookAndFeel";

    public static final String CAPTION_SUFFIX = "s";

    /**
     * Because it is declared in an interface, this nested class is implicitly public and static.
     */
    class ColumnType {
        public static final String INTEGER = "int";
    }
}
