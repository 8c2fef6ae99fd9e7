/*
 * Shared string constants for the application: library folder paths, resource locations and file
 * names, the SQL comment marker, and the identifiers of the editor, connection tree, connection,
 * help and script actions. Fields of an interface are implicitly public static final, so any class
 * can read them as Const.NAME.
 */
package com.drametia.core;

public interface Const {
	/**
	 * Folder paths end with a slash so a file name can be appended directly.
	 */
	String LIB_DB_DRIVERS_FOLDER = "lib/dbDrivers/";
	String LIB_ACTIONS_FOLDER = "lib/actions/";
	String KEYMAP_CHAR_SEPARATOR = "_";

	/**
	 * The leading slash makes this an absolute classpath path when passed to Class.getResource,
	 * and the trailing slash lets a resource name be appended.
	 */
	String RESOURCE_PACKAGE = "/com/drametia/resources/";
	String IMAGE_EXTENSION = ".png";
	/**
	 * Two dashes start a line comment in SQL.
	 */
	String COMMENT_ROW_STRING = "--";
	String PRIVATE_KEY = "private.key";
	String PUBLIC_KEY = "public.key";
	String LICENSE_KEY = "license.key";

	String ACTION_EDITOR_CUT = "editor_cut";
	String ACTION_EDITOR_COPY = "editor_copy";
	String ACTION_EDITOR_PASTE = "editor_paste";
	String ACTION_EDITOR_SQL_COMPLETION = "sql_completion";
	String ACTION_EDITOR_TABLES_COMPLETION = "tables_completion";
	String ACTION_EDITOR_TEMPLATES_COMPLETION = "templates_completion";
	String ACTION_EDITOR_TYPES_COMPLETION = "types_completion";
	String ACTION_EDITOR_RECENT_QUERIES_COMPLETION = "recent_queries_completion";
	String ACTION_EDITOR_EXECUTE_QUERY = "execute";
	String ACTION_EDITOR_STOP_QUERY = "stop_query";
	String ACTION_EDITOR_START_TRANSACTION = "start_transaction";
	String ACTION_EDITOR_ROLLBACK_TRANSACTION = "rollback_transaction";
	String ACTION_EDITOR_COMMIT_TRANSACTION = "commit_transaction";
	String ACTION_EDITOR_FILE_OPEN = "file_open";
	String ACTION_EDITOR_FILE_SAVE = "file_save";
	String ACTION_EDITOR_NEW_QUERY = "new_query";
	String ACTION_EDITOR_UNDO = "undo";
	String ACTION_EDITOR_REDO = "redo";
	String ACTION_EDITOR_SEARCH = "search_start";
	String ACTION_EDITOR_SEARCH_NEXT = "search_next";
	String ACTION_EDITOR_SAME_TAB = "same_tab";
	String ACTION_EDITOR_DESCRIBE_TABLE = "describe_table";
	/**
	 * Same string as ACTION_EDITOR_SETTINGS below, so code that matches actions by this string
	 * cannot tell the two apart.
	 */
	String ACTION_EDITOR_SETTINGS_MENU = "editor_settings";

	String ACTION_TREE_HIDE_SHOW = "connection_tree_hide_show";

	String ACTION_CONNECTION_ADD = "connection_add";
	String ACTION_CONNECTION_MODIFY = "connection_modify";
	String ACTION_CONNECTION_DELETE = "connection_delete";
	String ACTION_CONNECT = "connect";
	String ACTION_DISCONNECT = "disconnect";
	String ACTION_EDITOR_SETTINGS = "editor_settings";
	String ACTION_HELP_TOPIC = "help_topic";
	String ACTION_HELP_HOME_PAGE = "help_home_page";
	String ACTION_HELP_UPDATES = "help_updates";
	String ACTION_HELP_BUY_LICENSE = "help_buy_license";
	String ACTION_HELP_REPORT_BUG = "help_report_bug";
	String ACTION_HELP_ABOUT = "help_about";

	String ACTION_SCRIPT_VIEW_DATA = "script_view_data";
	String ACTION_SCRIPT_DELETE_DATA = "script_delete_data";
}
