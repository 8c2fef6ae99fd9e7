/*
 * Tests the SQL text pane inside one shared editor opened once for the class on the in-memory
 * database "edited". A CUSTOMERS table is added over JDBC and the tree refreshed before that
 * editor opens. Each test sets the pane's text and caret, then drives it through registered
 * actions, key events dispatched on the event dispatch thread, or completion actions from its
 * action map. It reads back text, styling, highlights, selections and popup contents. Settings
 * changed on the shared pane, such as keyword case, are restored in finally blocks, while saving
 * and opening files use fresh editors and the file chooser dialog.
 */
package com.drametia.gui.custom;

import static com.drametia.GuiTestSupport.answer;
import static com.drametia.GuiTestSupport.connectAndLoadSchema;
import static com.drametia.GuiTestSupport.edt;
import static com.drametia.GuiTestSupport.find;
import static com.drametia.GuiTestSupport.newEditor;
import static com.drametia.GuiTestSupport.openDialog;
import static com.drametia.GuiTestSupport.perform;
import static com.drametia.GuiTestSupport.select;
import static com.drametia.GuiTestSupport.waitFor;
import static com.drametia.GuiTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.gui.EditorFrame;
import com.drametia.gui.actions.IActionDefinition;
import com.drametia.gui.actions.editor.CommentRows;
import com.drametia.gui.actions.editor.CutAction;
import com.drametia.gui.actions.editor.ExecuteQueryAction;
import com.drametia.gui.actions.editor.OpenAction;
import com.drametia.gui.actions.editor.PasteAction;
import com.drametia.gui.actions.editor.RedoAction;
import com.drametia.gui.actions.editor.SaveAction;
import com.drametia.gui.actions.editor.SelectWordAtCaret;
import com.drametia.gui.actions.editor.SelectionLowerCase;
import com.drametia.gui.actions.editor.SelectionUpperCase;
import com.drametia.gui.actions.editor.UndoAction;
import com.drametia.gui.actions.tree.NewQueryAction;
import com.drametia.gui.actions.tree.RefreshAction;
import com.drametia.gui.threads.SQLExecution;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.text.Highlighter;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JTSQLDTextPaneTest {

    /**
     * One pane serves every test, so each test sets its own text and caret rather than relying on
     * what an earlier test left.
     */
    private static JTSQLDTextPane pane;

    @BeforeAll
    static void openEditor() throws Exception {
        DefaultMutableTreeNode schema = connectAndLoadSchema("edited");
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:edited", "SA", "")) {
            // CUSTOMERS is created behind the tree's back, so the schema is selected and refreshed
            // before the editor opens and its completions can see the table.
            connection.createStatement().execute("CREATE TABLE CUSTOMERS (ID INT, NAME VARCHAR(20))");
        }
        select(schema);
        perform(RefreshAction.class);
        // Only the text pane of the new editor is kept; the editor itself is reached through
        // pane.parentEditor.
        pane = newEditor(() -> perform(NewQueryAction.class)).getPane();
    }

    private static void run(JTSQLDTextPane pane, Class<? extends IActionDefinition> actionClass) throws Exception {
        edt(() -> pane.actionManager.getAction(actionClass).actionPerformed(null));
    }

    private static void setText(String text, int caretPosition) throws Exception {
        // Text and caret are set in one task on the event dispatch thread, so no other event runs
        // between the two.
        edt(() -> {
            pane.setText(text);
            pane.setCaretPosition(caretPosition);
        });
    }

    private static void press(int keyCode) throws Exception {
        // The key press goes straight to the pane with no modifiers and no character, regardless
        // of focus; the tests use it for Enter and Escape, which the completion popup acts on.
        edt(() -> pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED)));
    }

    /**
     * Types a character as the keyboard does: it goes in, then its key is released.
     */
    private static void type(char c, int keyCode) throws Exception {
        // replaceSelection inserts at the caret as typing does, and the release event then reaches
        // listeners that act when a key comes up.
        edt(() -> {
            pane.replaceSelection(String.valueOf(c));
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, c));
        });
    }

    /**
     * Opens a completion popup from the editor's Completion menu and returns what it lists.
     */
    private static List<String> complete(String actionKey) throws Exception {
        // Completion actions are looked up by key in the pane's action map and fired with a null
        // event.
        edt(() -> pane.getActionMap().get(actionKey).actionPerformed(null));
        // The first list found under the pane is taken as the popup's list, so only one popup may
        // be open at a time.
        JList<?> list = find(pane, JList.class).get(0);
        ListModel<?> model = list.getModel();
        // The list is laid out at once, not at the next key.
        assertTrue(model.getSize() == 0 || list.getHeight() > 0);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < model.getSize(); i++) {
            items.add(model.getElementAt(i).toString());
        }
        return items;
    }

    @Test
    void keywordsTakeTheKeywordCaseAndStyle() throws Exception {
        // The double space shows that changing keyword case leaves spacing and identifiers
        // untouched.
        setText("select  note from orders", 0);
        edt(pane::applySyntaxCase);
        assertTrue(pane.getText().startsWith("SELECT  note FROM "), pane.getText());
        // Offset 0 is the start of SELECT, so keywords are styled bold as well as upper-cased.
        assertTrue(StyleConstants.isBold(pane.getStyledDocument().getCharacterElement(0).getAttributes()));
        try {
            // Keyword case 2 capitalises keywords, and setting it reapplies case to the existing
            // text: "Select", "From".
            edt(() -> pane.setKeywordCase(2));
            assertTrue(pane.getText().startsWith("Select  note From "), pane.getText());
            setText("dele", 4);
            complete("sql_completion");
            // Enter accepts the first completion, inserted in the current case, so "dele" becomes
            // "Delete".
            press(KeyEvent.VK_ENTER);
            assertEquals("Delete", pane.getText());
        } finally {
            // Case 1, the upper case seen at the start of the test, is restored for the other
            // tests sharing the pane.
            edt(() -> pane.setKeywordCase(1));
        }
    }

    @Test
    void matchingParenthesesAreHighlighted() throws Exception {
        // In "a(b(c)d)" the caret at 1 sits before the outer '(' at index 1, whose partner is the
        // ')' at index 7, giving one highlight for each bracket.
        setText("a(b(c)d)", 1);
        Highlighter.Highlight[] highlights = pane.getHighlighter().getHighlights();
        assertEquals(2, highlights.length);
        assertEquals(1, highlights[0].getStartOffset());
        assertEquals(7, highlights[1].getStartOffset());
        edt(() -> pane.setCaretPosition(5));
        highlights = pane.getHighlighter().getHighlights();
        // With the caret at 5, the ')' at index 5 matches the '(' at index 3; the bracket at the
        // caret always comes first in the array.
        assertEquals(5, highlights[0].getStartOffset());
        assertEquals(3, highlights[1].getStartOffset());
    }

    @Test
    void cutPasteUndoAndRedoKeys() throws Exception {
        setText("abc def", 0);
        edt(() -> pane.select(0, 3));
        // Cut removes "abc" and puts it on the clipboard, where the later paste finds it.
        run(pane, CutAction.class);
        assertEquals(" def", pane.getText());
        run(pane, UndoAction.class);
        assertEquals("abc def", pane.getText());
        run(pane, RedoAction.class);
        assertEquals(" def", pane.getText());
        run(pane, UndoAction.class);
        assertEquals("abc def", pane.getText());
        edt(() -> pane.setCaretPosition(7));
        // Pasting at offset 7, the end of the text, appends "abc", showing that undo and redo of
        // the cut left the clipboard as it was.
        run(pane, PasteAction.class);
        assertEquals("abc defabc", pane.getText());
        type(' ', KeyEvent.VK_SPACE);
        type('x', KeyEvent.VK_X);
        // Undo takes back only the last typed key: "x" goes, the space stays.
        run(pane, UndoAction.class);
        assertEquals("abc defabc ", pane.getText());
        run(pane, RedoAction.class);
        assertEquals("abc defabc x", pane.getText());

        // Editor-wide bindings live on parentEditor: Ctrl+Y maps to redo and F3 to search_next,
        // while plain Z stays unbound so typing z only inserts the letter.
        JComponent editor = (JComponent) pane.parentEditor;
        assertEquals("redo", editor.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK)));
        assertNull(editor.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_Z, 0)));
        assertEquals("search_next", editor.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0)));
    }

    @Test
    void commentRowsChangeCaseAndSelectWord() throws Exception {
        // Offset 5 falls in the second line "b x" (offsets 4 to 7), so only that line gets the
        // "--" prefix, and a second run on the same line takes it off again.
        setText("a 1\nb x", 5);
        run(pane, CommentRows.class);
        assertEquals("a 1\n--b x", pane.getText());
        edt(() -> pane.setCaretPosition(5));
        run(pane, CommentRows.class);
        assertEquals("a 1\nb x", pane.getText());
        setText("a 1\nb x\nc", 0);
        // Selection 4 to 9 spans the lines "b x" and "c", and both are prefixed.
        edt(() -> pane.select(4, 9));
        run(pane, CommentRows.class);
        assertEquals("a 1\n--b x\n--c", pane.getText());
        // Only the selection is commented, not the same text elsewhere.
        setText("x y\nx y", 0);
        edt(() -> pane.select(4, 7));
        run(pane, CommentRows.class);
        assertEquals("x y\n--x y", pane.getText());

        setText("abc def", 1);
        // The caret at 1 lies inside "abc", and the word ends at the space.
        run(pane, SelectWordAtCaret.class);
        assertEquals("abc", pane.getSelectedText());
        run(pane, SelectionUpperCase.class);
        assertEquals("ABC def", pane.getText());
        // Moving the caret clears the selection, yet lower case still turns "ABC" back, so with no
        // selection the action works on the word at the caret.
        edt(() -> pane.setCaretPosition(1));
        run(pane, SelectionLowerCase.class);
        assertEquals("abc def", pane.getText());
        setText("SELECT name, email FROM t", 0);
        // Offsets 7 to 18 cover "name, email", so both words change while the rest of the line
        // stays as typed.
        edt(() -> pane.select(7, 18));
        run(pane, SelectionUpperCase.class);
        assertEquals("SELECT NAME, EMAIL FROM t", pane.getText());
    }

    @Test
    void completionPopupsListAndInsert() throws Exception {
        // With the caret after "sel", Enter replaces the typed prefix with the first keyword
        // match, SELECT.
        setText("sel", 3);
        complete("sql_completion");
        press(KeyEvent.VK_ENTER);
        assertEquals("SELECT", pane.getText());

        setText("sel", 3);
        complete("sql_completion");
        // Another popup chosen while one is open takes its place.
        assertEquals(List.of("sel", "selw"), complete("templates_completion"));
        press(KeyEvent.VK_ENTER);
        assertEquals("SELECT * FROM ", pane.getText());

        setText("", 0);
        // With empty text every table is listed with its kind in parentheses; Escape closes the
        // popup without inserting anything.
        assertTrue(complete("tables_completion").contains("ORDERS (Table)"));
        press(KeyEvent.VK_ESCAPE);
        assertTrue(complete("types_completion").contains("VARCHAR"));
        press(KeyEvent.VK_ESCAPE);

        // The caret at 3 lies inside the qualified name, and describe_table lists that table's
        // three columns with type, length and a not null mark.
        setText("PUBLIC.ORDERS", 3);
        // CUSTOMERS also has an ID column, which ORDERS still lists.
        List<String> columns = complete("describe_table");
        assertEquals(3, columns.size());
        assertTrue(columns.contains("NOTE VARCHAR(20), not null"), columns.toString());
        assertTrue(columns.contains("CODE VARCHAR(10)"), columns.toString());
        press(KeyEvent.VK_ENTER);
        // Enter on a column description inserts nothing, so the text stays as it was.
        assertEquals("PUBLIC.ORDERS", pane.getText());

        // No keyword starts with "zzz", so the list is empty and Enter leaves the text alone.
        setText("zzz", 3);
        assertTrue(complete("sql_completion").isEmpty());
        press(KeyEvent.VK_ENTER);
        assertEquals("zzz", pane.getText());
    }

    @Test
    void queriesThatRanAreRecent() throws Exception {
        for (String sql : new String[] {"SELECT ID FROM ORDERS", "SELECT NOTE FROM ORDERS"}) {
            setText(sql, 0);
            run(pane, ExecuteQueryAction.class);
            // Each query is waited on until STOP_FINISH before the next starts, so both finish in
            // a known order.
            waitFor(() -> pane.getSQLExecution().getStatus() == SQLExecution.STOP_FINISH);
        }
        setText("", 0);
        // The recent list is filled in after execution, so it is polled, with any failure to read
        // it counted as not ready yet.
        waitFor(() -> {
            try {
                return complete("recent_queries_completion").size() == 2;
            } catch (Exception e) {
                return false;
            }
        });
        // Recent queries are listed oldest first, in the order they ran.
        assertEquals(List.of("SELECT ID FROM ORDERS", "SELECT NOTE FROM ORDERS"), complete("recent_queries_completion"));
        press(KeyEvent.VK_ESCAPE);
    }

    private static void choose(File file, Class<? extends IActionDefinition> actionClass, JTSQLDTextPane pane) throws Exception {
        // openDialog runs the action and returns the dialog it opens; selecting a file and
        // approving it stands in for the user's click.
        JFileChooser chooser = find(openDialog(() -> run(pane, actionClass)), JFileChooser.class).get(0);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    @Test
    void saveAndOpenSQLFiles() throws Exception {
        File file = new File("saved.sql").getAbsoluteFile();
        file.delete();
        EditorFrame saving = newEditor(() -> perform(NewQueryAction.class));
        edt(() -> saving.getPane().setText("SELECT 1 FROM ORDERS"));
        // The name is chosen without an extension, and the file that appears is saved.sql, so the
        // suffix is added on save.
        choose(new File("saved").getAbsoluteFile(), SaveAction.class, saving.getPane());
        waitFor(file::exists);
        assertEquals("SELECT 1 FROM ORDERS", Files.readString(file.toPath()));

        EditorFrame opening = newEditor(() -> perform(NewQueryAction.class));
        choose(file, OpenAction.class, opening.getPane());
        waitFor(() -> "SELECT 1 FROM ORDERS".equals(opening.getPane().getText()));
        // Opening a file makes its path the editor's title.
        assertEquals(file.getPath(), opening.getTitle());

        // A file that cannot be written is reported.
        choose(new File("no-such-folder/report").getAbsoluteFile(), SaveAction.class, newEditor(() -> perform(NewQueryAction.class)).getPane());
        // The missing folder makes writing fail with FileNotFoundException, which becomes the
        // dialog's message.
        assertTrue(answer(waitForDialog(), JOptionPane.OK_OPTION) instanceof FileNotFoundException);
    }
}
