/*
 * Lets the user add a database connection or change the current one, and removes the current one
 * through deleteConnection. In EDIT mode the constructor fills the fields from the current node's
 * DriverConfig before laying them out. OK runs okActionPerformed, which either builds a new
 * DriverConfig, adds it to the tree root and saves it together with the connections list, or
 * writes the fields into the existing config, checks that its driver loads and then saves it.
 * driverClasses turns the database name chosen in the combo box into a driver class name, and the
 * constructor uses it the other way round. A failed load or save shows a warning and leaves the
 * dialog open.
 */
package com.drametia.gui.forms;

import com.drametia.core.configs.ConnectionsConfig;
import com.drametia.core.configs.Const;
import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.drivers.DB2Driver;
import com.drametia.core.db.drivers.DBDriver;
import com.drametia.core.db.drivers.DerbyDriver;
import com.drametia.core.db.drivers.FirebirdDriver;
import com.drametia.core.db.drivers.HSQLDBDriver;
import com.drametia.core.db.drivers.MySQL5Driver;
import com.drametia.core.db.drivers.Oracle9iDriver;
import com.drametia.core.db.drivers.PostgreSQL8Driver;
import com.drametia.core.db.drivers.SQLServer2000Driver;
import com.drametia.core.db.drivers.SQLServer2005Driver;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dialog that adds a connection (ADD) or shows and modifies the current one (EDIT). In DELETE mode
 * it is never shown: deleteConnection removes the current connection.
 */
public class ConnectionDialog extends FormDialog {

    /**
     * ADD gives the "Add Connection" title and makes OK create a new connection; any other mode
     * gets the View/Modify title and makes OK update the current connection.
     */
    public enum Mode { ADD, EDIT, DELETE }

    private static Logger logger = Logger.getLogger(ConnectionDialog.class);

    /**
     * The driver class of each database kind that DBManager supports, keyed by the kind's name.
     */
    protected static final Map<String, Class<? extends DBDriver>> driverClasses = new HashMap<String, Class<? extends DBDriver>>();

    static {
        // Each name that the combo box can list needs an entry here, because okActionPerformed
        // calls getName on the class it looks up by the selected name.
        driverClasses.put(DB2Driver.NAME, DB2Driver.class);
        driverClasses.put(DerbyDriver.NAME, DerbyDriver.class);
        driverClasses.put(FirebirdDriver.NAME, FirebirdDriver.class);
        driverClasses.put(HSQLDBDriver.NAME, HSQLDBDriver.class);
        driverClasses.put(MySQL5Driver.NAME, MySQL5Driver.class);
        driverClasses.put(Oracle9iDriver.NAME, Oracle9iDriver.class);
        driverClasses.put(PostgreSQL8Driver.NAME, PostgreSQL8Driver.class);
        driverClasses.put(SQLServer2000Driver.NAME, SQLServer2000Driver.class);
        driverClasses.put(SQLServer2005Driver.NAME, SQLServer2005Driver.class);
    }

    /**
     * Supplies the current connection node for EDIT and deleteConnection, and receives the new
     * node in ADD.
     */
    protected TSQLDTreeNodeRoot root;
    protected Mode mode;

    /**
     * Its items are the database names from DBManager.getSupportedDBDrivers(), and
     * okActionPerformed uses the selected one as a key into driverClasses.
     */
    protected JComboBox<String> jcbDatabase = new JComboBox<String>(DBManager.getSupportedDBDrivers());
    protected JTextField jtfJDBCDriverClassName = new JTextField(30);
    protected JTextField jtfConnectionURL = new JTextField(30);
    protected JTextField jtfUserName = new JTextField(30);
    protected JPasswordField jpfPassword = new JPasswordField(30);
    protected JButton jbOK;

    /**
     * The fields are filled before initComponents adds them to the form.
     */
    public ConnectionDialog(Frame owner, TSQLDTreeNodeRoot root, Mode mode) {
        super(owner, Mode.ADD == mode ? "Add Connection" : "View/Modify Connection", true);
        this.root = root;
        this.mode = mode;

        if (Mode.EDIT == mode) {
            DriverConfig driverConfig = root.getCurrentConnectionNode().getConfig();
            // Finds the database name by comparing each mapped class name with the stored driver
            // class name. If none matches, the combo box keeps its first item, which JComboBox
            // selects by default when it is built from an array.
            for (String database : driverClasses.keySet()) {
                if (driverClasses.get(database).getName().equals(driverConfig.getDriverClassName())) {
                    jcbDatabase.setSelectedItem(database);
                }
            }
            jtfJDBCDriverClassName.setText(driverConfig.getJDBCDriverClassName());
            jtfConnectionURL.setText(driverConfig.getConnectionURL());
            jtfUserName.setText(driverConfig.getUserName());
            jpfPassword.setText(driverConfig.getPassword());
        }
        initComponents();
    }

    /**
     * OK is the first button added, so FormDialog makes it the one that Enter presses. Cancel
     * disposes of the dialog without saving anything.
     */
    protected void initComponents() {
        addField("Database:", jcbDatabase);
        addField("JDBC Driver Class:", jtfJDBCDriverClassName);
        addField("Connection URL:", jtfConnectionURL);
        addField("User Name:", jtfUserName);
        addField("Password:", jpfPassword);
        jbOK = addButton("OK", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okActionPerformed();
            }
        });
        addButton("Cancel", closeListener);
    }

    /**
     * Saves the connection. A JDBC driver class that cannot be loaded is reported as a warning,
     * and nothing is saved.
     */
    protected void okActionPerformed() {
        String database = (String) jcbDatabase.getSelectedItem();
        // The driver class for the chosen database kind is stored apart from the JDBC driver class
        // that the user types.
        String driverClassName = driverClasses.get(database).getName();
        // JPasswordField returns a char array, which DriverConfig needs as a String.
        String password = new String(jpfPassword.getPassword());
        try {
            if (Mode.ADD == mode) {
                ConnectionsConfig connectionsConfig = ConnectionsConfig.getInstance();
                // The generated name is also the file name: the config folder, the path separator,
                // the name and the config file extension.
                String name = connectionsConfig.generateNewConnectionName();
                DriverConfig driverConfig = new DriverConfig(name, Const.CONFIG_FOLDER + File.separator + name + Const.CONFIG_FILE_EXTENSION,
                        database, jtfJDBCDriverClassName.getText(), database, driverClassName,
                        jtfConnectionURL.getText(), jtfUserName.getText(), password);
                // The node is made first, which loads the JDBC driver.
                root.addChild(driverConfig);
                // The connection's own file is written before the connections list that refers to
                // it is updated and saved.
                driverConfig.save();
                connectionsConfig.addDriverConfig(driverConfig);
                connectionsConfig.save();
            } else {
                // Changes the existing config in place, so the current tree node sees the new
                // values straight away.
                DriverConfig driverConfig = root.getCurrentConnectionNode().getConfig();
                driverConfig.setJDBCDriver(database);
                driverConfig.setJDBCDriverClassName(jtfJDBCDriverClassName.getText());
                driverConfig.setDriver(database);
                driverConfig.setDriverClassName(driverClassName);
                driverConfig.setConnectionUrl(jtfConnectionURL.getText());
                driverConfig.setUserName(jtfUserName.getText());
                driverConfig.setPassword(password);
                try {
                    // Loading the driver checks the new values before anything is written to disk.
                    DBManager.loadDBDriver(driverConfig);
                } catch (DBException e) {
                    // Back to the saved values.
                    driverConfig.reload();
                    // Rethrown so that the outer handler shows the warning and skips dispose,
                    // which keeps the user's input in the dialog.
                    throw e;
                }
                // Saved only once the driver has loaded.
                driverConfig.save();
            }
            // Reached only when every step above has succeeded.
            dispose();
        } catch (DBException e) {
            logger.warn(e);
            // The exception itself is the message, so the user sees its text.
            JOptionPane.showMessageDialog(this, e, "Warning", JOptionPane.WARNING_MESSAGE);
        } catch (IOException e) {
            logger.warn(e);
            JOptionPane.showMessageDialog(this, e, "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Removes the current connection from the connections config and deletes its file.
     */
    public void deleteConnection() throws IOException {
        // The name is removed from the connections list and that list is saved before the
        // connection's own file is deleted. An IOException from either step reaches the caller.
        DriverConfig driverConfig = root.getCurrentConnectionNode().getConfig();
        ConnectionsConfig connectionsConfig = ConnectionsConfig.getInstance();
        connectionsConfig.deleteDriverConfig(driverConfig.getName());
        connectionsConfig.save();
        driverConfig.delete();
    }
}
