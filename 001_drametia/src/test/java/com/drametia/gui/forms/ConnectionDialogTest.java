/*
 * Tests the connection dialog and the connection tree actions, each against its own HSQLDB
 * database made by createDatabase. It checks both the connection nodes under root() and the XML
 * files written under config: one file per connection, plus the connections.xml registry that maps
 * a connection name to its file name. read loads one of these files into Properties. nodes
 * collects the connection nodes whose configured URL matches, so a duplicate node shows up in the
 * list's size.
 */
package com.drametia.gui.forms;

import static com.drametia.GuiTestSupport.addConnection;
import static com.drametia.GuiTestSupport.answerOptionPane;
import static com.drametia.GuiTestSupport.child;
import static com.drametia.GuiTestSupport.createDatabase;
import static com.drametia.GuiTestSupport.edt;
import static com.drametia.GuiTestSupport.frame;
import static com.drametia.GuiTestSupport.perform;
import static com.drametia.GuiTestSupport.root;
import static com.drametia.GuiTestSupport.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.core.db.DBException;
import com.drametia.gui.MainPanel;
import com.drametia.gui.actions.tree.AddConnectionAction;
import com.drametia.gui.actions.tree.ConnectAction;
import com.drametia.gui.actions.tree.DeleteConnectionAction;
import com.drametia.gui.actions.tree.DisconnectAction;
import com.drametia.gui.actions.tree.RefreshAction;
import com.drametia.gui.custom.TSQLDTreeNodeConnection;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ActionMap;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class ConnectionDialogTest {

    private static Properties read(String file) throws Exception {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.loadFromXML(in);
        }
        return properties;
    }

    private static List<TSQLDTreeNodeConnection> nodes(String url) throws Exception {
        List<TSQLDTreeNodeConnection> nodes = new ArrayList<TSQLDTreeNodeConnection>();
        // Each child of the root is cast to a connection node, so the root is expected to hold
        // nothing else.
        for (int i = 0; i < root().getChildCount(); i++) {
            TSQLDTreeNodeConnection node = (TSQLDTreeNodeConnection) root().getChildAt(i);
            if (url.equals(node.getConfig().getConnectionURL())) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    @Test
    void addModifyAndDeleteAConnection() throws Exception {
        String url = createDatabase("added");
        String name = addConnection(url).getConfig().getName();
        // A connection is saved as config/<name>.xml, and the registry stores that file name under
        // the connection's name.
        String file = "config/" + name + ".xml";
        assertEquals(url, read(file).getProperty("connectionURL"));
        assertEquals(name + ".xml", read("config/connections.xml").getProperty(name));

        // Refreshing the root must reload the saved connections without adding a second node for
        // the same URL.
        select(root());
        perform(RefreshAction.class);
        assertEquals(1, nodes(url).size());

        String otherUrl = createDatabase("modified");
        select(nodes(url).get(0));
        edt(() -> {
            // EDIT mode fills the dialog from the selected node, which is why its URL field starts
            // with the old URL.
            ConnectionDialog dialog = new ConnectionDialog(frame(), root(), ConnectionDialog.Mode.EDIT);
            assertEquals(url, dialog.jtfConnectionURL.getText());
            dialog.jtfConnectionURL.setText(otherUrl);
            dialog.jbOK.doClick();
        });
        // The edit rewrites the same file; the connection keeps its name, so its file name does
        // not change.
        assertEquals(otherUrl, read(file).getProperty("connectionURL"));
        TSQLDTreeNodeConnection node = nodes(otherUrl).get(0);
        perform(ConnectAction.class);
        // The live connection is opened with the edited URL, not the one it was created with.
        assertEquals(otherUrl, node.getConnectionWrapper().getConnectionProperties().getUrl());
        perform(DisconnectAction.class);

        // Each action keeps its own key, so a key bound to Add Connection adds one.
        ActionMap actionMap = frame().getMainPanel().getActionMap();
        // assertSame checks that the key maps to the very action instance held by the action
        // manager, not to a copy or to another action.
        assertSame(MainPanel.getActionManager().getAction(AddConnectionAction.class), actionMap.get("connection_add"));
        assertSame(MainPanel.getActionManager().getAction(ConnectAction.class), actionMap.get("connect"));

        // Deleting after confirmation removes the node, the connection's own file and its entry in
        // the registry.
        answerOptionPane(() -> perform(DeleteConnectionAction.class), JOptionPane.OK_OPTION);
        assertTrue(nodes(otherUrl).isEmpty());
        assertFalse(new File(file).exists());
        assertNull(read("config/connections.xml").getProperty(name));
    }

    @Test
    void aJDBCDriverThatCannotLoadIsReportedAndNothingIsSaved() throws Exception {
        // The node count and the config file list are taken first, so a failed save can be shown
        // to leave both unchanged.
        int connections = root().getChildCount();
        String[] files = new File("config").list();
        final ConnectionDialog dialog = new ConnectionDialog(frame(), root(), ConnectionDialog.Mode.ADD);
        ConnectionDialogAccess.fill(dialog, "org.example.NoSuchDriver", createDatabase("unloadable"));
        // A driver class that cannot be loaded makes OK show an error whose message object is a
        // DBException.
        Object message = answerOptionPane(() -> dialog.jbOK.doClick(), JOptionPane.OK_OPTION);
        assertTrue(message instanceof DBException);
        assertEquals(connections, root().getChildCount());
        assertEquals(files.length, new File("config").list().length);
    }

    @Test
    void connectDisconnectAndRefreshReconnects() throws Exception {
        TSQLDTreeNodeConnection node = addConnection(createDatabase("connected"));
        select(node);
        perform(ConnectAction.class);
        assertTrue(node.isConnected());
        child(node, "PUBLIC");

        perform(DisconnectAction.class);
        assertFalse(node.isConnected());
        // Disconnecting removes the schema nodes that connecting had added.
        assertEquals(0, node.getChildCount());

        perform(ConnectAction.class);
        // refresh is called on the node itself, on the event thread; afterwards the node is still
        // connected and shows PUBLIC again.
        edt(node::refresh);
        assertTrue(node.isConnected());
        child(node, "PUBLIC");
    }
}
