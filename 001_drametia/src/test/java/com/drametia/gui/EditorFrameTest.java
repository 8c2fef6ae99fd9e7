/*
 * Exercises the SQL editor window against in-memory HSQLDB databases, each test under its own
 * database name so data changes in one never reach another. GuiTestSupport connects and loads a
 * schema node, selects tree nodes and performs tree actions that open EditorFrame instances. The
 * local helpers fire the editor's own actions on the event dispatch thread and wait for the SQL
 * execution thread to leave STOP_RUN. The ORDERS table starts with three rows, as the View Data
 * and rollback checks show. Checks cover generated SQL text, row counts and tabs, error dialogs,
 * cancelling, commit and rollback read through a separate JDBC connection, and the catalog rule in
 * Utils.isForbidden.
 */
package com.drametia.gui;

import static com.drametia.GuiTestSupport.answer;
import static com.drametia.GuiTestSupport.answerOptionPane;
import static com.drametia.GuiTestSupport.child;
import static com.drametia.GuiTestSupport.connectAndLoadSchema;
import static com.drametia.GuiTestSupport.edt;
import static com.drametia.GuiTestSupport.find;
import static com.drametia.GuiTestSupport.frame;
import static com.drametia.GuiTestSupport.newEditor;
import static com.drametia.GuiTestSupport.perform;
import static com.drametia.GuiTestSupport.select;
import static com.drametia.GuiTestSupport.waitFor;
import static com.drametia.GuiTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.gui.actions.IActionDefinition;
import com.drametia.gui.actions.editor.CommitTransactionAction;
import com.drametia.gui.actions.editor.ExecuteQueryAction;
import com.drametia.gui.actions.editor.RollbackTransactionAction;
import com.drametia.gui.actions.editor.SameTabAction;
import com.drametia.gui.actions.editor.StartTransactionAction;
import com.drametia.gui.actions.editor.StopQueryAction;
import com.drametia.gui.actions.tree.DeleteDataAction;
import com.drametia.gui.actions.tree.DisconnectAction;
import com.drametia.gui.actions.tree.NewQueryAction;
import com.drametia.gui.actions.tree.ViewDataAction;
import com.drametia.gui.threads.SQLExecution;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.Test;

class EditorFrameTest {

    private static void run(EditorFrame editor, Class<? extends IActionDefinition> actionClass) throws Exception {
        // The action is looked up by class among the editor's registered instances and fired with
        // a null event, as the tests need; the actions must therefore not depend on the event.
        edt(() -> editor.actionManager.getAction(actionClass).actionPerformed(null));
    }

    private static void execute(EditorFrame editor, String sql) throws Exception {
        edt(() -> editor.getPane().setText(sql));
        run(editor, ExecuteQueryAction.class);
        // The wait ends on any status other than STOP_RUN, so it also returns after an error or a
        // cancel and callers check the outcome themselves.
        waitFor(() -> editor.getPane().getSQLExecution().getStatus() != SQLExecution.STOP_RUN);
    }

    private static int count(String database) throws Exception {
        // HSQLDB shares an in-memory database between all connections that use the same name in
        // the JVM, so this separate connection counts what other sessions see; the transaction
        // test relies on that to tell committed inserts from pending ones.
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:" + database, "SA", "")) {
            ResultSet resultSet = connection.createStatement().executeQuery("SELECT COUNT(*) FROM ORDERS");
            // COUNT(*) yields exactly one row, whose first column is the count.
            resultSet.next();
            return resultSet.getInt(1);
        }
    }

    @Test
    void scriptsAndNewQueryOpenEditors() throws Exception {
        DefaultMutableTreeNode schema = connectAndLoadSchema("scripts");
        DefaultMutableTreeNode orders = child(child(schema, "Tables"), "ORDERS");
        select(orders);
        // newEditor runs the action and returns the editor it opens; View Data fills in a SELECT
        // of the schema-qualified table and runs it.
        EditorFrame viewData = newEditor(() -> perform(ViewDataAction.class));
        assertEquals("SELECT * FROM PUBLIC.ORDERS", viewData.getPane().getText());
        // The result tab appears only when the query finishes on its own thread, so the test waits
        // before reading the row label.
        waitFor(() -> viewData.jtbPane.getTabCount() == 1);
        assertEquals("3 rows returned", viewData.jRowsAffected.getText());

        EditorFrame deleteData = newEditor(() -> perform(DeleteDataAction.class));
        assertEquals("DELETE FROM PUBLIC.ORDERS", deleteData.getPane().getText());
        // Delete Data only prepares its statement: no tab means nothing ran, so the rows stay for
        // later checks.
        assertEquals(0, deleteData.jtbPane.getTabCount());

        // As a catalog selected earlier in another connection leaves it: a schema's editors take none.
        frame().getMainPanel().catalog = "shop";
        // The finally block resets the catalog even when an assertion fails, so later tests start
        // with none.
        try {
            select(schema);
            EditorFrame newQuery = newEditor(() -> perform(NewQueryAction.class));
            assertEquals("", newQuery.getPane().getText());
            // The label shows only the schema, proving the stale catalog "shop" was not taken
            // over.
            assertEquals("Schema: PUBLIC", newQuery.jlCatalog.getText());
        } finally {
            frame().getMainPanel().catalog = null;
        }
    }

    @Test
    void executeShowsResultsInTheSameOrANewTabAndTabsClose() throws Exception {
        select(connectAndLoadSchema("executed"));
        EditorFrame editor = newEditor(() -> perform(NewQueryAction.class));
        // With IDs 1 to 3 in ORDERS, ID < 3 matches rows 1 and 2, hence "2 rows affected".
        execute(editor, "UPDATE ORDERS SET NOTE = 'changed' WHERE ID < 3");
        assertEquals("2 rows affected", editor.jRowsAffected.getText());
        assertEquals(1, editor.jtbPane.getTabCount());
        // An update count has no Result tab, only the Query tab.
        assertEquals(1, find(editor.jtbPane, JTabbedPane.class).get(0).getTabCount());
        // By default a new run reuses the existing tab, so the count stays at 1.
        execute(editor, "UPDATE ORDERS SET NOTE = 'changed' WHERE ID < 3");
        assertEquals(1, editor.jtbPane.getTabCount());

        // SameTabAction toggles the setting: with it flipped, the next run opens a second tab, and
        // the finally block flips it back even if the check fails.
        run(editor, SameTabAction.class);
        try {
            execute(editor, "UPDATE ORDERS SET NOTE = 'changed' WHERE ID < 3");
            assertEquals(2, editor.jtbPane.getTabCount());
        } finally {
            run(editor, SameTabAction.class);
        }

        // A synthetic right-button release at (5, 5) flagged as a popup trigger opens the tab
        // popup menu.
        edt(() -> editor.jtbPaneMouseReleased(new MouseEvent(editor.jtbPane, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3_MASK, 5, 5, 1, true)));
        JPopupMenu popupMenu = null;
        // A popup can live in its own window, so every window is searched and the last showing
        // popup found is kept.
        for (Window window : Window.getWindows()) {
            for (JPopupMenu shown : find(window, JPopupMenu.class)) {
                popupMenu = shown.isShowing() ? shown : popupMenu;
            }
        }
        // Index 1 of the popup is expected to be Close All Tabs.
        assertEquals("Close All Tabs", ((JMenuItem) popupMenu.getComponent(1)).getText());
        JMenuItem closeAllTabs = (JMenuItem) popupMenu.getComponent(1);
        edt(closeAllTabs::doClick);
        // doClick runs on the event dispatch thread inside edt, so the tab count can be read
        // straight after.
        assertEquals(0, editor.jtbPane.getTabCount());
    }

    @Test
    void aFailingQueryIsReportedWithoutAResultTab() throws Exception {
        select(connectAndLoadSchema("failing"));
        EditorFrame editor = newEditor(() -> perform(NewQueryAction.class));
        // Here execute returns once the status has moved from STOP_RUN to STOP_ERROR.
        execute(editor, "SELECT * FROM NO_SUCH_TABLE");
        // The error dialog's message carries the database error naming the missing table;
        // answering OK closes it.
        assertTrue(answer(waitForDialog(), JOptionPane.OK_OPTION).toString().contains("NO_SUCH_TABLE"));
        assertEquals(SQLExecution.STOP_ERROR, editor.getPane().getSQLExecution().getStatus());
        assertEquals(0, editor.jtbPane.getTabCount());
    }

    @Test
    void stopCancelsARunningQuery() throws Exception {
        select(connectAndLoadSchema("stopped"));
        EditorFrame editor = newEditor(() -> perform(NewQueryAction.class));
        // A triple cross join of INFORMATION_SCHEMA.COLUMNS grows with the cube of its row count,
        // so the query is still running when Stop fires right after.
        edt(() -> editor.getPane().setText("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS A, INFORMATION_SCHEMA.COLUMNS B, INFORMATION_SCHEMA.COLUMNS C"));
        run(editor, ExecuteQueryAction.class);
        run(editor, StopQueryAction.class);
        SQLExecution execution = editor.getPane().getSQLExecution();
        // Stop sets STOP_CANCEL at once; the join then gives the execution thread up to ten
        // seconds to end.
        assertEquals(SQLExecution.STOP_CANCEL, execution.getStatus());
        execution.join(10000);
        assertFalse(execution.isAlive());
    }

    @Test
    void transactionsRollBackAndCommit() throws Exception {
        DefaultMutableTreeNode schema = connectAndLoadSchema("transactions");
        select(schema);
        EditorFrame editor = newEditor(() -> perform(NewQueryAction.class));
        // After Start Transaction, inserts stay pending on the editor's connection until a commit
        // or rollback.
        run(editor, StartTransactionAction.class);
        execute(editor, "INSERT INTO ORDERS VALUES (4, 'D', 'fourth')");
        run(editor, RollbackTransactionAction.class);
        // Three rows means the insert of ID 4 was undone.
        assertEquals(3, count("transactions"));

        execute(editor, "INSERT INTO ORDERS VALUES (5, 'E', 'fifth')");
        run(editor, CommitTransactionAction.class);
        // Four rows: the original three plus the committed ID 5.
        assertEquals(4, count("transactions"));

        // A commit that fails, here on a connection closed in the tree, is reported.
        execute(editor, "INSERT INTO ORDERS VALUES (6, 'F', 'sixth')");
        // The schema node's parent is the connection node; disconnecting it closes the connection
        // under the pending insert of ID 6.
        select(schema.getParent());
        perform(DisconnectAction.class);
        // The commit on the closed connection throws SQLException, which the dialog shows as its
        // message.
        assertTrue(answerOptionPane(() -> run(editor, CommitTransactionAction.class), JOptionPane.OK_OPTION) instanceof SQLException);
        // Still four rows, so the insert of ID 6 never reached the database.
        assertEquals(4, count("transactions"));
    }

    @Test
    void aScriptThatSwitchesToAnotherCatalogIsRefused() {
        // A USE naming a catalog other than the current one is refused even after other
        // statements; the second case shows names match without regard to case and with the
        // trailing semicolon ignored.
        assertTrue(Utils.isForbidden("select 1; USE tempdb", "master"));
        assertFalse(Utils.isForbidden("use Master;", "MASTER"));
    }
}
