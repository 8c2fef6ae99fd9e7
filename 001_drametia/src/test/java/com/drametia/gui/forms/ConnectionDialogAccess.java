/*
 * Fills in a ConnectionDialog from within its own package, choosing HSQLDB, the given driver class
 * and URL, user SA and an empty password. The add method then clicks OK to save a new connection
 * under the given root node.
 */
package com.drametia.gui.forms;

import com.drametia.gui.custom.TSQLDTreeNodeRoot;

import java.awt.Frame;

/**
 * Fills in the connection dialog as a user would, for the tests of other packages.
 */
public class ConnectionDialogAccess {

    public static void add(Frame owner, TSQLDTreeNodeRoot root, String url) {
        ConnectionDialog dialog = new ConnectionDialog(owner, root, ConnectionDialog.Mode.ADD);
        fill(dialog, "org.hsqldb.jdbc.JDBCDriver", url);
        dialog.jbOK.doClick();
    }

    static void fill(ConnectionDialog dialog, String jdbcDriverClassName, String url) {
        dialog.jcbDatabase.setSelectedItem("HSQLDB");
        dialog.jtfJDBCDriverClassName.setText(jdbcDriverClassName);
        dialog.jtfConnectionURL.setText(url);
        dialog.jtfUserName.setText("SA");
        dialog.jpfPassword.setText("");
    }
}
