/*
 * Tests the database browse tree against in-memory HSQLDB databases, each test under its own
 * database name so that no state is shared. Each test loads a schema with connectAndLoadSchema,
 * selects nodes and runs tree actions on the current selection through perform. It then checks the
 * resulting nodes, the object cache, the values shown in dialogs, or the database itself. The
 * tests expect a table ORDERS with columns ID, CODE and NOTE, an index ORDERS_NOTE and a view
 * ORDER_NOTES. Any change to the shared SettingsConfig is undone in a finally block.
 */
package com.drametia.gui.custom;

import static com.drametia.GuiTestSupport.answer;
import static com.drametia.GuiTestSupport.answerOptionPane;
import static com.drametia.GuiTestSupport.child;
import static com.drametia.GuiTestSupport.connectAndLoadSchema;
import static com.drametia.GuiTestSupport.edt;
import static com.drametia.GuiTestSupport.find;
import static com.drametia.GuiTestSupport.openDialog;
import static com.drametia.GuiTestSupport.perform;
import static com.drametia.GuiTestSupport.select;
import static com.drametia.GuiTestSupport.waitForDialog;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.core.db.DBException;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.impl.TableColumn;
import com.drametia.gui.DBObjectsManagerWrapper;
import com.drametia.gui.actions.tree.DeleteAction;
import com.drametia.gui.actions.tree.PropertiesAction;
import com.drametia.gui.actions.tree.RefreshAction;
import com.drametia.gui.configs.SettingsConfig;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

class TreeBrowseTest {

    @Test
    void loadingASchemaShowsItsObjects() throws Exception {
        DefaultMutableTreeNode schema = connectAndLoadSchema("browsed");
        DefaultMutableTreeNode orders = child(child(schema, "Tables"), "ORDERS");
        child(child(orders, "Columns"), "NOTE");
        // The primary key's name is not fixed by its table definition, so the first key under the
        // folder is taken instead of looking one up by name.
        child(child(child(orders, "Primary Keys").getChildAt(0), "Columns"), "ID");
        child(child(child(child(orders, "Index Keys"), "ORDERS_NOTE"), "Columns"), "NOTE");
        // Unique keys also get names the test cannot predict, so every unique key is visited and
        // the flag is set if any of them has CODE as its first column.
        boolean codeIsUnique = false;
        TreeNode uniqueKeys = child(orders, "Unique Keys");
        for (int i = 0; i < uniqueKeys.getChildCount(); i++) {
            TreeNode columns = child(uniqueKeys.getChildAt(i), "Columns");
            codeIsUnique |= "CODE".equals(((DefaultMutableTreeNode) columns.getChildAt(0)).getUserObject());
        }
        assertTrue(codeIsUnique);
        child(child(child(child(schema, "Views"), "ORDER_NOTES"), "Columns"), "ID");
        child(schema, "Stored Procedures");
        TreeNode functions = child(schema, "Functions");
        for (String folder : new String[] {"Numeric Functions", "String Functions", "System Functions", "Date Time Functions"}) {
            assertTrue(child(functions, folder).getChildCount() > 0, folder);
        }
        // Refreshing twice must rebuild the Functions folder rather than append to it: it still
        // holds exactly the four category folders afterwards.
        select(functions);
        perform(RefreshAction.class);
        perform(RefreshAction.class);
        assertEquals(4, functions.getChildCount());
    }

    @Test
    void refreshedTablesKeepEachColumnOnceUnderItsTable() throws Exception {
        DefaultMutableTreeNode schema = connectAndLoadSchema("cached");
        // A second connection to the same in-memory database adds a table behind the tree's back,
        // so only a refresh can make it appear.
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:cached", "SA", "")) {
            connection.createStatement().execute("CREATE TABLE CUSTOMERS (ID INT, NAME VARCHAR(20))");
        }
        DefaultMutableTreeNode tables = child(schema, "Tables");
        select(tables);
        // Refreshing twice checks that reloading does not add a table's columns to the cache
        // again: two CUSTOMERS columns plus three ORDERS columns must give 5, not 10.
        perform(RefreshAction.class);
        perform(RefreshAction.class);
        ConnectionWrapper connectionWrapper = ((TSQLDTreeNodeConnection) schema.getParent()).getConnectionWrapper();
        // The completion popups read these: ID and NAME of CUSTOMERS, CODE, ID and NOTE of ORDERS.
        assertEquals(5, DBObjectsManagerWrapper.getDbObjectsCache().get(connectionWrapper).get(TableColumn.class).size());
        IDBObject customers = ((TSQLDTreeNode) child(tables, "CUSTOMERS")).getDbObject();
        // The lookup is narrowed to the CUSTOMERS table object, so only its two columns may come
        // back, in this order.
        assertEquals("[ID, NAME]", DBObjectsManagerWrapper.getDBObjects(connectionWrapper, TableColumn.class, customers, true).toString());
    }

    @Test
    void skippedFoldersStayEmpty() throws Exception {
        DefaultMutableTreeNode schema = connectAndLoadSchema("skipping");
        SettingsConfig settingsConfig = SettingsConfig.getInstance();
        // The current skip set is kept because setSkipLoadingObjects replaces the whole set on the
        // shared singleton, and the finally block puts it back for the other tests.
        Set<String> skipped = settingsConfig.getSkipLoadingObjects();
        settingsConfig.setSkipLoadingObjects(Set.of(SettingsConfig.SKIP_LOADING_VIEW, SettingsConfig.SKIP_LOADING_FUNCTION));
        try {
            select(schema);
            perform(RefreshAction.class);
            assertEquals(0, child(schema, "Views").getChildCount());
            assertEquals(0, child(schema, "Functions").getChildCount());
            // Tables is not in the skip set, so it still loads and shows ORDERS as its only child.
            assertEquals(1, child(schema, "Tables").getChildCount());
        } finally {
            settingsConfig.setSkipLoadingObjects(skipped);
        }
    }

    /**
     * Copies the first JTable of the dialog into a map from column 0 to column 1, so a later row
     * with the same key overwrites an earlier one. It then disposes the dialog on the event thread
     * so that it does not stay open.
     */
    private static Map<Object, Object> properties(JDialog dialog) throws Exception {
        TableModel model = find(dialog, JTable.class).get(0).getModel();
        Map<Object, Object> properties = new HashMap<Object, Object>();
        for (int row = 0; row < model.getRowCount(); row++) {
            properties.put(model.getValueAt(row, 0), model.getValueAt(row, 1));
        }
        edt(dialog::dispose);
        return properties;
    }

    @Test
    void propertiesOfAnObjectAndOfAConnection() throws Exception {
        DefaultMutableTreeNode schema = connectAndLoadSchema("described");
        DefaultMutableTreeNode note = child(child(child(child(schema, "Tables"), "ORDERS"), "Columns"), "NOTE");
        select(note);
        Map<Object, Object> properties = properties(openDialog(() -> perform(PropertiesAction.class)));
        assertEquals("VARCHAR", properties.get("Type Name"));
        // The size is the length declared for NOTE, VARCHAR(20).
        assertEquals(20, properties.get("Size"));
        assertEquals(false, properties.get("Nullable"));

        // The schema node's parent is its connection node, so the same properties action now shows
        // the connection's database metadata.
        select(schema.getParent());
        properties = properties(openDialog(() -> perform(PropertiesAction.class)));
        assertEquals("HSQL Database Engine", properties.get("Database Product Name"));
    }

    @Test
    void deletingATableDropsIt() throws Exception {
        DefaultMutableTreeNode schema = connectAndLoadSchema("dropping");
        // This connection stays open for the whole test because it is used again to check that the
        // table is really gone.
        Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:dropping", "SA", "");
        // A quoted mixed-case name makes delete work on a name that the database does not fold to
        // upper case; the confirmation text below shows it without quotes.
        connection.createStatement().execute("CREATE TABLE \"Mixed Case\" (ID INT)");
        select(schema);
        perform(RefreshAction.class);
        DefaultMutableTreeNode tables = child(schema, "Tables");
        select(child(tables, "Mixed Case"));
        assertEquals("Delete Table PUBLIC.Mixed Case?", answerOptionPane(() -> perform(DeleteAction.class), JOptionPane.OK_OPTION));
        // Only ORDERS is left in the folder once the dropped table's node is removed.
        assertEquals(1, tables.getChildCount());
        // The failing query shows that the table was dropped in the database itself, not only
        // removed from the tree.
        assertThrows(SQLException.class, () -> connection.createStatement().executeQuery("SELECT * FROM \"Mixed Case\""));

        // ORDERS has a view on it, so the database refuses to drop it: the user is warned and the
        // node stays.
        select(child(tables, "ORDERS"));
        answerOptionPane(() -> perform(DeleteAction.class), JOptionPane.OK_OPTION);
        // After the confirmation, a second dialog reports the failure, and the message it carries
        // is a DBException.
        assertTrue(answer(waitForDialog(), JOptionPane.OK_OPTION) instanceof DBException);
        child(tables, "ORDERS");
        connection.close();
    }
}
