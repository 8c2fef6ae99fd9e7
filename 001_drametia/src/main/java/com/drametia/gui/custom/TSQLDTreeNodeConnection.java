/*
 * Represents one configured database connection as a Swing tree node and builds the database
 * object tree beneath it. connect registers connection properties with DBManager when its URL is
 * unknown, takes the wrapper for that URL, marks the node connected and calls makeChilds, which
 * adds one node per root object of the driver's root object class. Each root node's refresh
 * rebuilds folders for tables (with primary key, unique key and index subfolders), views, stored
 * procedures and four function groups, skipping the load of any group whose SettingsConfig flag is
 * set. disconnect closes the connection and drops the children, and both methods switch the shared
 * ActionManager actions on or off.
 */
package com.drametia.gui.custom;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionProperties;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.drivers.DBDriver;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.DBObject;
import com.drametia.core.db.objects.impl.Function;
import com.drametia.core.db.objects.impl.IndexKey;
import com.drametia.core.db.objects.impl.IndexKeyColumn;
import com.drametia.core.db.objects.impl.NumericFunction;
import com.drametia.core.db.objects.impl.PrimaryKey;
import com.drametia.core.db.objects.impl.PrimaryKeyColumn;
import com.drametia.core.db.objects.impl.StoredProcedure;
import com.drametia.core.db.objects.impl.StoredProcedureColumn;
import com.drametia.core.db.objects.impl.StringFunction;
import com.drametia.core.db.objects.impl.SystemFunction;
import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.TableColumn;
import com.drametia.core.db.objects.impl.TimeDateFunction;
import com.drametia.core.db.objects.impl.UniqueKey;
import com.drametia.core.db.objects.impl.UniqueKeyColumn;
import com.drametia.core.db.objects.impl.View;
import com.drametia.core.db.objects.impl.ViewColumn;
import com.drametia.gui.DBObjectsManagerWrapper;
import com.drametia.gui.MainPanel;
import com.drametia.gui.Utils;
import com.drametia.gui.actions.ActionManager;
import com.drametia.gui.actions.tree.ConnectAction;
import com.drametia.gui.actions.tree.DeleteConnectionAction;
import com.drametia.gui.actions.tree.DisconnectAction;
import com.drametia.gui.actions.tree.ModifyConnectionAction;
import com.drametia.gui.actions.tree.NewQueryAction;
import com.drametia.gui.actions.tree.PropertiesAction;
import com.drametia.gui.configs.SettingsConfig;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class TSQLDTreeNodeConnection extends DefaultMutableTreeNode implements TSQLDTreeNodeI {
    private static Logger logger = Logger.getLogger(TSQLDTreeNodeConnection.class);

    /**
     * Starts as whatever the constructor receives (TSQLDTreeNodeRoot.makeChild passes null) and is
     * replaced in connect; the anonymous folder nodes read this field at refresh time, so they
     * always use the current wrapper.
     */
    protected ConnectionWrapper connectionWrapper;

    protected DriverConfig config;

    protected DBDriver driver;

    protected String name;

    protected SettingsConfig settingsConfig;

    /**
     * Taken once at construction; connect and disconnect fetch the manager again into a local
     * instead of using this field.
     */
    protected ActionManager actionManager = MainPanel.getActionManager();

    /**
     * Set only by connect and disconnect, each of which returns early when the flag already has
     * the state it would set, so repeated calls do nothing.
     */
    boolean isConnected;

    public TSQLDTreeNodeConnection(ConnectionWrapper connectionWrapper, String name, DriverConfig config, DBDriver driver) throws IOException {
        super(name);

        this.config = config;
        this.driver = driver;
        this.name = name;

        this.connectionWrapper = connectionWrapper;
        this.settingsConfig = SettingsConfig.getInstance();
    }

    public ConnectionWrapper getConnectionWrapper() {
        return connectionWrapper;
    }

    public DriverConfig getConfig() {
        return config;
    }
    
    public DBDriver getDriver() {
    	return driver;
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String getType() {
        return "Connection";
    }

    /**
     * Precondition: connectionWrapper must already be set, as connect does before calling this;
     * every lookup below goes through it.
     */
    protected void makeChilds() {
        try {
            String connectionURL = config.getConnectionURL();
            // Registers properties only when DBManager has none for this URL; when reached from
            // connect this test has already passed, so nothing is added twice.
            if (!DBManager.containsConnection(connectionURL))
            {
	            DBManager.addConnection(new ConnectionProperties(
	            		driver, 
	            		config.getUserName(), config.getPassword(),
	            		connectionURL));
            }
            
            // Each array pairs a key class (index 0) with its column class (index 1), the layout
            // createTreeNode reads; arrays hash by identity, so the order of the three key folders
            // is unspecified.
            final Set<Class<? extends DBObject>[]> childFolderClasses = new HashSet<Class<? extends DBObject>[]>();
            childFolderClasses.add(new Class[] { PrimaryKey.class, PrimaryKeyColumn.class});
            childFolderClasses.add(new Class[] { UniqueKey.class, UniqueKeyColumn.class});
            childFolderClasses.add(new Class[] { IndexKey.class, IndexKeyColumn.class});

            Class<? extends IRootObject> rootObjectsClass = driver.getRootObjectClass();
            Collection<? extends IDBObject> rootObjects = DBObjectsManagerWrapper.getDBObjects(connectionWrapper, rootObjectsClass, null, false);
            // Clearing right after the read means the next makeChilds fetches the root objects
            // again instead of reusing them.
            DBObjectsManagerWrapper.clearCache(connectionWrapper, rootObjectsClass);
            for (final IDBObject rootObject : rootObjects) {
                // Root nodes are created here but makeChilds itself does not call refresh on them;
                // their folders appear only when this overridden refresh runs.
                new TSQLDTreeNode(rootObject, this, connectionWrapper)
                {
                    @Override
                    public void refresh() throws DBException
                    {
                        // Children are removed first so a repeated refresh does not stack a second
                        // set of folders.
                        Utils.removeNodeChildren(this);

                        DBObjectsManagerWrapper.clearCache(connectionWrapper, Table.class, TableColumn.class, View.class, ViewColumn.class, StoredProcedure.class, StoredProcedureColumn.class);

                        // Only the tables folder receives childFolderClasses, so only tables get
                        // key and index subfolders.
                        final TSQLDTreeNodeFolder tablesFolderNode = createTreeNode(rootObject, this, Table.class, TableColumn.class, childFolderClasses);
                        // Each folder is built whatever the flag says; a set skip flag just leaves
                        // it empty until refresh is called on it.
                        if(!settingsConfig.getSkipLoadingTable())
                        	tablesFolderNode.refresh();
                        
                        final TSQLDTreeNodeFolder viewsFolderNode = createTreeNode(rootObject, this, View.class, ViewColumn.class, null);
                        if(!settingsConfig.getSkipLoadingView())
                        	viewsFolderNode.refresh();

                        final TSQLDTreeNodeFolder storedProceduresFolderNode = createTreeNode(rootObject, this, StoredProcedure.class, StoredProcedureColumn.class, null);
                        if(!settingsConfig.getSkipLoadingStoredProcedures())
                        	storedProceduresFolderNode.refresh();
                        
                        // Built inline because it holds four subfolders, one per function class,
                        // none of which has a child class; its refresh recreates and loads all
                        // four.
                        final TSQLDTreeNodeFolder functionsFolderNode =  new TSQLDTreeNodeFolder(Utils.getFolderCaption(Function.class), Utils.getFolderType(Function.class), this) {
                            @Override
                            public void refresh() throws DBException {
                                    Utils.removeNodeChildren(this);
                                    createTreeNode(rootObject, this, NumericFunction.class, null, null).refresh();
                                    createTreeNode(rootObject, this, StringFunction.class, null, null).refresh();
                                    createTreeNode(rootObject, this, SystemFunction.class, null, null).refresh();
                                    createTreeNode(rootObject, this, TimeDateFunction.class, null, null).refresh();
                            }
                    };
                    if(!settingsConfig.getSkipLoadingFunctions())
                    	functionsFolderNode.refresh();                        
                    }
                };
            }
        } catch (DBException e) {
            // Any DBException from registration or loading ends up here; nodes added before the
            // failure stay, and errors from a root node's later refresh are not caught here.
            logger.warn(e);
            JOptionPane.showMessageDialog(null, e, "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Returns a folder for parentClass under parentNode whose refresh lists parentClass objects
     * below rootObject; when childClass is set, each object also gets a child folder filled at
     * once with its children, plus one folder per childFolderClasses pair. Example for tables:
     * Tables, then a table node, then its column folder, then a primary key folder, then a key
     * node, then its key column folder.
     */
    protected TSQLDTreeNodeFolder createTreeNode(final IDBObject rootObject, final DefaultMutableTreeNode parentNode, final Class<? extends DBObject> parentClass, final Class<? extends DBObject> childClass, final Set<Class<? extends DBObject>[]> childFolderClasses) {
        DBObjectsManagerWrapper.clearCache(connectionWrapper, parentClass);
        if (null != childClass) {
            DBObjectsManagerWrapper.clearCache(connectionWrapper, childClass);
        }

        return new TSQLDTreeNodeFolder(Utils.getFolderCaption(parentClass), Utils.getFolderType(parentClass), parentNode) {
            @Override
            public void refresh() throws DBException {
                Utils.removeNodeChildren(this);

                DBObjectsManagerWrapper.clearCache(connectionWrapper, parentClass);

                for (IDBObject parentObject : DBObjectsManagerWrapper.getDBObjects(connectionWrapper, parentClass, rootObject, false)) {
                    // This local shadows the parentNode parameter; from here on the object's own
                    // node is the parent.
                    DefaultMutableTreeNode parentNode = new TSQLDTreeNode(parentObject, this, connectionWrapper);
                    if (null != childClass) {
                        TSQLDTreeNodeFolder childsFolderNode = new TSQLDTreeNodeFolder(Utils.getFolderCaption(childClass), Utils.getFolderType(childClass), parentNode);
                        for (IDBObject childObject : DBObjectsManagerWrapper.getDBObjects(connectionWrapper, childClass, parentObject, false)) {
                            new TSQLDTreeNode(childObject, childsFolderNode, connectionWrapper);
                        }

                        if (null != childFolderClasses) {
                            for (Class<? extends DBObject>[] childFolderClass : childFolderClasses) {
                                // Recursion uses the object as the new root and passes null
                                // childFolderClasses, so nesting stops after one extra level; each
                                // nested folder is filled immediately.
                                TSQLDTreeNodeFolder childFolderNode = createTreeNode(parentObject, parentNode, childFolderClass[0], childFolderClass[1], null);
                                childFolderNode.refresh();
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * The disconnect action is fired before the connect action, so the teardown finishes before a
     * reconnect; both get a null event.
     */
    public void refresh() throws DBException {
        Utils.removeNodeChildren(this);

        actionManager.getAction(DisconnectAction.class).actionPerformed(null);
        actionManager.getAction(ConnectAction.class).actionPerformed(null);
    }

    /**
     * Calls expandFromCurrent on every IExpandFromCurrent custom action registered in MainPanel;
     * if none are registered it does nothing.
     */
    public static void expand() {
        Vector v = MainPanel.getCustomActions(MainPanel.IExpandFromCurrent.class);
        for (int i = 0; i < v.size(); ++i) {
            MainPanel.IExpandFromCurrent customAction = (MainPanel.IExpandFromCurrent) v.get(i);
            customAction.expandFromCurrent();
        }
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * If closeConnection throws, isConnected stays true and the children remain, because the flag
     * and tree are only changed after it returns.
     */
    public void disconnect() throws DBException {
        if (!isConnected())
            return;
        
        DBManager.closeConnection(connectionWrapper);
        
        logger.info("Disconnect from " + config.getConnectionURL());
        
        ActionManager actionManager = MainPanel.getActionManager();
        // After disconnecting, deleting, modifying and viewing properties are allowed, while new
        // queries are blocked.
        actionManager.getAction(DeleteConnectionAction.class).setEnabled(true);
        actionManager.getAction(ModifyConnectionAction.class).setEnabled(true);
        actionManager.getAction(NewQueryAction.class).setEnabled(false);
        actionManager.getAction(PropertiesAction.class).setEnabled(true);

        isConnected = false;
        Utils.removeNodeChildren(this);
    }

    /**
     * If registration or the wrapper lookup throws, isConnected stays false; if loading fails,
     * makeChilds handles the error itself, so the node still counts as connected.
     */
    public void connect() throws DBException {
        if (isConnected())
            return;
        
        String connectionURL = config.getConnectionURL();
        if (!DBManager.containsConnection(connectionURL))
        {
            DBManager.addConnection(new ConnectionProperties(driver, config.getUserName(), config.getPassword(), connectionURL));
        }
        connectionWrapper = DBManager.getConnectionWrapper(config.getConnectionURL());
        // The flag is set before makeChilds, so the node already counts as connected while its
        // children are built.
        isConnected = true;
        
        makeChilds();
        logger.info("Connected to " + config.getConnectionURL());
        expand();
        
        ActionManager actionManager = MainPanel.getActionManager();
        // Deleting is blocked while connected; modify and new query are left as they were.
        actionManager.getAction(DeleteConnectionAction.class).setEnabled(false);
        actionManager.getAction(PropertiesAction.class).setEnabled(true);
    }
}
