/*
 * Builds the main window content: a split pane with a JTree of connection nodes on the left and,
 * on the right, a scroll pane showing one JDesktopPane per catalog or schema node, plus a toolbar
 * and the frame's menu bar. The constructor lays out the components, loads the root node,
 * registers the actions with the static ActionManager, then wires toolbar buttons, the cell
 * renderer, a mouse listener and a selection listener. Selecting a node enables or disables
 * actions by node kind, walks up to the nearest Catalog or Schema ancestor, stores its name in
 * catalog or schema, and shows that ancestor's desktop pane. newQuery repeats that ancestor walk
 * and uses the stored names to open an EditorFrame on the matching pane. Tree-editing callbacks
 * are placed in the static customActions list, which getCustomActions filters by interface.
 */
package com.drametia.gui;

import com.drametia.MainFrame;
import com.drametia.core.Serialize;
import com.drametia.gui.actions.ActionManager;
import com.drametia.gui.actions.IActionDefinition;
import com.drametia.gui.actions.InitActionException;
import com.drametia.gui.actions.editor.help.HelpAboutAction;
import com.drametia.gui.actions.editor.help.HelpBuyLicenseAction;
import com.drametia.gui.actions.editor.help.HelpHomePageAction;
import com.drametia.gui.actions.editor.help.HelpReportBugAction;
import com.drametia.gui.actions.editor.help.HelpTopicsAction;
import com.drametia.gui.actions.editor.help.HelpUpdatesAction;
import com.drametia.gui.actions.global.EditorSettingsAction;
import com.drametia.gui.actions.global.ToggleHideShowTreeAction;
import com.drametia.gui.actions.tree.AddConnectionAction;
import com.drametia.gui.actions.tree.ConnectAction;
import com.drametia.gui.actions.tree.DeleteAction;
import com.drametia.gui.actions.tree.DeleteConnectionAction;
import com.drametia.gui.actions.tree.DeleteDataAction;
import com.drametia.gui.actions.tree.DisconnectAction;
import com.drametia.gui.actions.tree.ModifyConnectionAction;
import com.drametia.gui.actions.tree.NewQueryAction;
import com.drametia.gui.actions.tree.PropertiesAction;
import com.drametia.gui.actions.tree.RefreshAction;
import com.drametia.gui.actions.tree.ViewDataAction;
import com.drametia.gui.actions.tree.ViewSourceAction;
import com.drametia.gui.configs.IconsConfig;
import com.drametia.gui.configs.SettingsConfig;
import com.drametia.gui.custom.TSQLDTreeNode;
import com.drametia.gui.custom.TSQLDTreeNodeConnection;
import com.drametia.gui.custom.TSQLDTreeNodeI;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;
import com.drametia.gui.themes.ThemeInfo;
import com.drametia.gui.themes.ThemeManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.basic.BasicLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

/**
 * The main tree panel
 */
public class MainPanel extends JPanel {

    /**
     * Shared logger; exceptions caught in this class are written here at warn level.
     */
    private static Logger logger = Logger.getLogger(MainPanel.class);

    /**
     * Desktop panes keyed by their catalog or schema tree node
     */
    Hashtable plots = new Hashtable();

    /**
     * Straight connection URL
     */
    protected String connectionURL = null;

    /**
     * Name of currently selected catalog
     */
    protected String catalog = null;

    /**
     * Name of currently selected schema
     */
    protected String schema = null;

    /**
     * Local tree reference
     */
    protected JTree tree;
    
    /**
     * One ActionManager shared by every MainPanel instance. initActions fills it, and the toolbar,
     * menus, popup and listeners then look actions up by their class.
     */
    protected static ActionManager actionManager = new ActionManager();
        
    /**
     * Get action manager
     *
     * @return ActionManager
     */
    public static ActionManager getActionManager() {
        // Static, so callers can reach the actions without holding a MainPanel reference.
        return actionManager;
    }
    
    /**
     * Static list of callback objects that the constructor appends, one each of IRemoveSubTree,
     * IExpandFromCurrent and IAddSubElement, all acting on this panel's tree. Other code reaches
     * them through getCustomActions.
     */
    public static Vector customActions = new Vector();
    
    /**
     * Returns a new Vector holding the entries of customActions that are instances of c, in
     * insertion order. For example, getCustomActions(IAddSubElement.class) yields the insertion
     * callback added by each constructed panel, and the result is empty if none match.
     */
    public static Vector getCustomActions(Class c) {
        Vector res = new Vector();
        
        for (int i = 0; i < customActions.size(); i++) {
            if (c.isInstance(customActions.get(i))) {
                res.add(customActions.get(i));
            }
        }
        
        return res;
    }

    /**
     * Getter for JTree tree
     * 
     * @return JTree tree
     */
    public JTree getTree() {
        return tree;
    }
    
    /**
     * Root of the tree model. The actions built in initActions receive it, and the selection
     * listener records the current connection and current node on it.
     */
    TSQLDTreeNodeRoot rootNode;
    
    /**
     * Builds the tree, actions, menus and toolbar
     */
    public MainPanel() {
        // Must run first, because jSplitPane1, jToolBar1, jspTree and jspPlots are created there
        // and every step below uses them.
        initComponents();
        
        try {
            // If creating or refreshing the root throws IOException, the catch at the end skips
            // everything else in this block, so no listeners are attached and the tree is never
            // placed in jspTree.
            rootNode = new TSQLDTreeNodeRoot("Connections");
            rootNode.refresh();
            tree = new JTree(rootNode);

            // Actions are registered after the tree exists, since RefreshAction, ViewDataAction
            // and others take it. They must also be registered before createMenuBar and the
            // toolbar code, which fetch them from actionManager by class.
            initActions();
            createMenuBar();
            
            try {
                // If a file named bndsmc_mptree exists in the working directory, it is read back
                // as a serialized Integer and used as the split divider location. A read or class
                // failure is only logged, and the default divider stays.
                if (new File("bndsmc_mptree").exists())
                    jSplitPane1.setDividerLocation(((Integer) Serialize.readObject("bndsmc_mptree")).intValue());
            } catch (IOException e) {
            	logger.warn(e);
            } catch (ClassNotFoundException e) {
            	logger.warn(e);
            }
            
            // Toolbar buttons are built from the already registered actions, grouped by
            // separators: tree toggle, connection management, connect and disconnect, new query,
            // editor settings, help.
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(ToggleHideShowTreeAction.class)
                ));            
            jToolBar1.add(Utils.createToolbarSeparator());            
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(AddConnectionAction.class)
                ));
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(ModifyConnectionAction.class)
                ));
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(DeleteConnectionAction.class)
                ));
            jToolBar1.add(Utils.createToolbarSeparator());
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(ConnectAction.class)
                ));
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(DisconnectAction.class)
                ));
            jToolBar1.add(Utils.createToolbarSeparator());
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(NewQueryAction.class)
                ));
            jToolBar1.add(Utils.createToolbarSeparator());
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(EditorSettingsAction.class)
                ));
            jToolBar1.add(Utils.createToolbarSeparator());
            jToolBar1.add(Utils.createToolBarButton(
                    actionManager.getAction(HelpTopicsAction.class)
                ));

            tree.setCellRenderer(new DefaultTreeCellRenderer() {
                // Every node rendered must implement TSQLDTreeNodeI, or the cast fails. The icons
                // are set before calling super so the default renderer uses them for this cell.
                public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                	IconsConfig iconsConfig = null;
                	
                    try {
    					iconsConfig = IconsConfig.getInstance();
    					// Icon keys are the node type plus a suffix; a node of type "Table" uses
    					// "Table_leaf", "Table_close" and "Table_open". If IconsConfig cannot
    					// load, the icons from the previous cell stay in place.
    					setLeafIcon(iconsConfig.getIcon(((TSQLDTreeNodeI) value).getType() + "_leaf"));
    					setClosedIcon(iconsConfig.getIcon(((TSQLDTreeNodeI) value).getType() + "_close"));
    					setOpenIcon(iconsConfig.getIcon(((TSQLDTreeNodeI) value).getType() + "_open"));
    				}
    				catch (IOException e) {
    					logger.warn(e);
    				}
                    
                    return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                }
            });

            // Removes src, or only its children, through the tree model. This happens only when
            // src is the currently selected node; with no selection, or with another node
            // selected, the model is left unchanged.
            customActions.add(new IRemoveSubTree() {
                public void removeSubTree(TSQLDTreeNodeI src,boolean removeChildrenOnly) {
                    TreePath selectionPath = tree.getSelectionPath();
                    
                    if (selectionPath == null)
                        return;

                    // For a node of type "%_", each child of its first child is removed as a key
                    // from plots, and the right-hand view is cleared, so the desktop panes held
                    // for those nodes are dropped.
                    if ("%_".equals(src.getType())) {
                        DefaultMutableTreeNode n = (DefaultMutableTreeNode) src;

                        if (0 < n.getChildCount()) {
                            n = (DefaultMutableTreeNode) n.getChildAt(0);
                            Enumeration v = n.children();

                            while (v.hasMoreElements()) {
                                Object o = v.nextElement();

                                jspPlots.setViewportView(null);
                                plots.remove(o);
                            }
                        }
                    }

                    DefaultMutableTreeNode last = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();

                    if (last.equals(src)) {
                        if (removeChildrenOnly) {
                            // The children are copied into a Vector first, so removing them from
                            // the model does not disturb the live enumeration. They are then
                            // removed from last to first through the model, which notifies the
                            // tree view of each removal.
                            Vector v = new Vector();
                            Enumeration en = last.children();

                            while (en.hasMoreElements())
                                v.add(en.nextElement());

                            for (int i = v.size() - 1; 0 <= i; i--)
                                ((DefaultTreeModel) tree.getModel()).removeNodeFromParent((DefaultMutableTreeNode) v.get(i));
                        } else {
                            ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(last);
                        }
                    }
                }
            });
            
            // Expands the selected path. With no selection the path is null, and JTree ignores a
            // null path.
            customActions.add(new IExpandFromCurrent() {
                public void expandFromCurrent() {
                    tree.expandPath(tree.getSelectionPath());
                }
            });
            
            // Appends child as the last child of parent through the DefaultTreeModel. The model
            // then fires an insertion event, and the tree view shows the new node.
            customActions.add(new IAddSubElement() {
                public void addSubElement(DefaultMutableTreeNode parent, DefaultMutableTreeNode child) {
                    ((DefaultTreeModel) tree.getModel()).insertNodeInto(child, parent, parent.getChildCount());
                }
            });
            
            MouseListener ml = new MouseAdapter() {                
                public void mousePressed(MouseEvent e) {
                    // The popup opens only when the modifiers equal the right-button mask alone
                    // and the press lands on the node that is already selected. A press on empty
                    // space, or on any other node, returns early.
                    if (InputEvent.BUTTON3_MASK == e.getModifiers()) {
                        TreePath selPath = tree.getPathForLocation (e.getX(), e.getY());
                        
                        if (tree.getSelectionPath() == null)
                            return;

                        if (tree.getSelectionPath().getLastPathComponent() == null)
                            return;

                        if (selPath == null || !tree.getSelectionPath().getLastPathComponent().equals(selPath.getLastPathComponent()))
                            return;

                        // A fresh popup is built on each qualifying press from the shared actions.
                        // Their enabled states are the ones the selection listener last set.
                        JPopupMenu popupMenu = createPopupMenu();
                        
                        if (selPath != null) {
                            TSQLDTreeNodeI node = (TSQLDTreeNodeI) selPath.getLastPathComponent();
                            String nodeType = node.getType();
                            
                            if ("Catalog".equals(nodeType)) {
                            } else if ("Schema".equals(nodeType)) {
                            } else if ("Table".equals(nodeType)) {
                            } else if ("View".equals(nodeType)) {
                            } else if ("StoredProcedure".equals(nodeType)) {
                            }
                        }

                        if (0 < popupMenu.getComponentCount())
                            popupMenu.show(tree, e.getX(), e.getY());
                    } else if (InputEvent.BUTTON1_MASK == e.getModifiers() && 2 == e.getClickCount()) {
                        TreePath selPath = tree.getPathForLocation(e.getX(), e.getY());
                        
                        if (tree.getSelectionPath() == null)
                            return;

                        if (selPath == null)
                            return;

                        if (tree.getSelectionPath().getLastPathComponent() == null)
                            return;

                        MainPanel.actionManager.getAction(RefreshAction.class).actionPerformed(null);
                    }
                }
            };

            // The root row is selected before the selection listener is added, so this first
            // selection changes no action states and shows no pane.
            tree.setSelectionRow(0);
            TreeSelectionModel tsm = tree.getSelectionModel();
            tsm.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    // The lead path is null when the selection is cleared; in that case no state
                    // changes.
                    TreePath selPath = e.getNewLeadSelectionPath();
                    
                    if (selPath != null) {
                        TSQLDTreeNodeI node = (TSQLDTreeNodeI) selPath.getLastPathComponent();
                        String nodeType = node.getType();
                        // Keeps the selected node, because node is reassigned during the ancestor
                        // walk below.
                        TSQLDTreeNodeI node_orig = (TSQLDTreeNodeI) selPath.getLastPathComponent();
                        
                        // The current node is cleared on every selection change. It is set again
                        // only in the branch for TSQLDTreeNode selections.
                        rootNode.setCurrentNode(null);
                        
                        // Root selected: query, data, connection-management, connect, disconnect
                        // and properties actions are all disabled.
                        if (node_orig instanceof TSQLDTreeNodeRoot) {
                            MainPanel.actionManager.getAction(NewQueryAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(ViewDataAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(DeleteDataAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(DeleteConnectionAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(ModifyConnectionAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(ConnectAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(DisconnectAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(PropertiesAction.class).setEnabled(false);
                        } else if (node_orig instanceof TSQLDTreeNodeConnection) {
                        	TSQLDTreeNodeConnection currentConnectionNode = (TSQLDTreeNodeConnection) node_orig;
                        	rootNode.setCurrentConnectionNode(currentConnectionNode);

                        	// For a connection node, Connect and Delete Connection are enabled
                        	// only while disconnected, Disconnect and Properties only while
                        	// connected, and Modify always. A connected node gives Connect off,
                        	// Disconnect on, Delete Connection off and Properties on.
                        	boolean isNotConnected = !currentConnectionNode.isConnected();

                            MainPanel.actionManager.getAction(ConnectAction.class).setEnabled(isNotConnected);
                            MainPanel.actionManager.getAction(DisconnectAction.class).setEnabled(!isNotConnected);
                            MainPanel.actionManager.getAction(DeleteConnectionAction.class).setEnabled(isNotConnected);
                            MainPanel.actionManager.getAction(ModifyConnectionAction.class).setEnabled(true);                            
                            MainPanel.actionManager.getAction(NewQueryAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(ViewDataAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(DeleteDataAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(PropertiesAction.class).setEnabled(!isNotConnected);
                        } else {
                        	// Properties is enabled only for TSQLDTreeNode selections, which also
                        	// become the root's current node.
                        	if (node_orig instanceof TSQLDTreeNode) {
                        		rootNode.setCurrentNode((TSQLDTreeNode) node_orig);
                            	MainPanel.actionManager.getAction(PropertiesAction.class).setEnabled(true);
                        	}
                        	else
                            	MainPanel.actionManager.getAction(PropertiesAction.class).setEnabled(false);
                            
                            // New Query is enabled for every node type here except "Catalogs".
                            // View Data is enabled for Table and View, and Delete and Delete Data
                            // only for Table. A View node gets New Query and View Data on, and
                            // Delete and Delete Data off.
                            MainPanel.actionManager.getAction(NewQueryAction.class).setEnabled(!"Catalogs".equals(nodeType));
                            MainPanel.actionManager.getAction(ViewDataAction.class).setEnabled("Table".equals(nodeType) || "View".equals(nodeType));
                            MainPanel.actionManager.getAction(DeleteAction.class).setEnabled("Table".equals(nodeType));
                            MainPanel.actionManager.getAction(DeleteDataAction.class).setEnabled("Table".equals(nodeType));                        
                            MainPanel.actionManager.getAction(DeleteConnectionAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(ModifyConnectionAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(ConnectAction.class).setEnabled(false);
                            MainPanel.actionManager.getAction(DisconnectAction.class).setEnabled(false);
                        }

                        // Climbs from the selected node until a Catalog or Schema node is found,
                        // and any connection node passed on the way becomes the current
                        // connection. Climbing past the root ends with an empty type; catalog and
                        // schema then keep their earlier values and no pane is shown. A Table
                        // under Schema "dbo" stops at that Schema node.
                        while (!"Catalog".equals(nodeType) && !"Schema".equals(nodeType)) {                        	
                            node = (TSQLDTreeNodeI) ((DefaultMutableTreeNode) node).getParent();
                            
                            if (node == null) {
                                nodeType = "";
                                break;
                            }
                            
                            if (node instanceof TSQLDTreeNodeConnection) {
                                rootNode.setCurrentConnectionNode((TSQLDTreeNodeConnection) node);
                            }
                            
                            nodeType = node.getType();
                        }
                        
                        // The field for the kind of ancestor found takes its name and the other
                        // of catalog and schema is cleared; both are handed to every new editor.
                        if ("Catalog".equals(nodeType)) {
                            catalog = node.getName();
                            schema = null;
                            addPane(node);
                        } else if ("Schema".equals(nodeType)) {
                            schema = node.getName();
                            catalog = null;
                            addPane(node);
                        }
                    }
                }
            });

            // The tree goes into its scroll pane only after all listeners are attached. revalidate
            // lays the scroll pane out again, since its view changed after construction.
            tree.addMouseListener(ml);
            jspTree.setViewportView(tree);
            jspTree.revalidate();
        } catch (IOException e) {
        	logger.warn(e);
        }
    }

    /**
     * Connect and Disconnect are linked to each other's Action before either is registered.
     * Everything runs in one try, so an InitActionException from any registration is logged and
     * the remaining registrations are skipped.
     */
    private void initActions() {
    	try {
            initAction(new ToggleHideShowTreeAction(jSplitPane1));
            initAction(new RefreshAction(rootNode, tree));
            initAction(new PropertiesAction(rootNode));
            ConnectAction connectAction = new ConnectAction(rootNode);
            DisconnectAction disconnectAction = new DisconnectAction(rootNode);
            connectAction.setDisconnectAction(disconnectAction.getAction());
            disconnectAction.setConnectAction(connectAction.getAction());
            initAction(connectAction);
            initAction(disconnectAction);
            initAction(new AddConnectionAction(rootNode));
            initAction(new ModifyConnectionAction(rootNode));
            initAction(new DeleteConnectionAction(rootNode));
            initAction(new NewQueryAction(this));
            initAction(new EditorSettingsAction());
            initAction(new ViewDataAction(this, tree));
            initAction(new ViewSourceAction(this, tree));
            initAction(new DeleteDataAction(this, tree));
            initAction(new DeleteAction(rootNode));
            initAction(new HelpAboutAction());
            initAction(new HelpBuyLicenseAction());
            initAction(new HelpHomePageAction());
            initAction(new HelpReportBugAction());
            initAction(new HelpTopicsAction());
            initAction(new HelpUpdatesAction());
        }
        catch (InitActionException e) {
            logger.warn(e);
        }
    }

    /**
     * Passes this panel's WHEN_ANCESTOR_OF_FOCUSED_COMPONENT input map and its action map. Key
     * bindings placed in these maps fire while the focused component is this panel or anything
     * inside it.
     */
    private Action initAction(IActionDefinition actionDefinition) throws InitActionException {
       return actionManager.initAction(actionDefinition, this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), this.getActionMap());
    }

    /**
     * Installs the menu bar on the MainFrame singleton, so MainFrame.getInstance() must already
     * return a frame when a MainPanel is constructed.
     */
    protected void createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        menuBar.add(createMenuFile());
        menuBar.add(createMenuConnection());
        menuBar.add(createMenuView());
        menuBar.add(createMenuSettings());
        menuBar.add(createMenuHelp());

        MainFrame.getInstance().setJMenuBar(menuBar);
    }

    /**
     * Shows the desktop pane of the node, creating it on first use
     * 
     * @param node
     */
    private void addPane(TSQLDTreeNodeI node) {
        // plots keeps one pane per node. Editors opened under a catalog or schema stay in its pane
        // while other nodes are selected, and appear again when that node is selected again.
        JDesktopPane dp = (JDesktopPane) plots.get(node);
        
        if (dp == null) {
            dp = new JDesktopPane();
            plots.put(node, dp);
        }

        jspPlots.setViewportView(dp);
    }
    
    public interface IRemoveSubTree {
        public void removeSubTree(TSQLDTreeNodeI src,boolean removeChildrenOnly);
    }

    public interface IExpandFromCurrent {
        public void expandFromCurrent();
    }
    
    public interface IAddSubElement {
        public void addSubElement(DefaultMutableTreeNode parent, DefaultMutableTreeNode child);
    }
    
    /**
     * Open new Query window with query text pasted into it
     * 
     * @param text   Text to be pasted into new window
     * @param executeQuery   Whether to execute the pasted text right away
     */
    public void newQuery(String text, boolean executeQuery) {    		
        // Works from the current tree selection: it climbs from the selected node to the nearest
        // Catalog or Schema ancestor and opens the editor on that ancestor's pane. With no
        // selection, or with no such ancestor (the climb reaches null above the root), it returns
        // without opening anything.
        TreePath selPath = tree.getSelectionPath();
        
        if (selPath == null)
            return;

        if (tree.getSelectionPath().getLastPathComponent() == null)
            return;

        TSQLDTreeNodeI node = (TSQLDTreeNodeI) selPath.getLastPathComponent();
        
        String nodeType;

        nodeType = node.getType();

        // The loop ends once the type is Catalog or Schema, or once the parent is null, which sets
        // nodeType to null.
        while (nodeType != null && !"Catalog".equals(nodeType) && !"Schema".equals(nodeType)) {                        	
            node = node == null ? null : (TSQLDTreeNodeI) ((DefaultMutableTreeNode) node).getParent();
            nodeType = node == null ? null : node.getType();
        }

        if (nodeType != null && ("Catalog".equals(nodeType) || "Schema".equals(nodeType))) {	                        	
            openEditor(node, selPath, text, executeQuery);
        }        	        	
    }
    
    private void openEditor(TSQLDTreeNodeI node, TreePath selPath, String text, boolean executeQuery) {
        try {
            // The pane comes from plots by ancestor node, where the selection listener's addPane
            // put it. If none is present, dp is null, dp.add throws, and the catch below reports
            // it.
            JDesktopPane dp = (JDesktopPane) plots.get(node);
            EditorFrame editorFrame = new EditorFrame();
            // Path component 1 is the node directly below the root and is cast to a connection
            // node, so connection nodes must sit directly under the root. catalog and schema are
            // the values the selection listener last stored.
            editorFrame.readyForm(catalog, schema, (TSQLDTreeNodeConnection) selPath.getPathComponent(1), text);
            // Each new editor opens at 20,20 inside the pane, 600 wide and 400 high.
            editorFrame.setBounds(20, 20, 600, 400);
            dp.add(editorFrame);
            editorFrame.show();
            
            // Only pasted text triggers applySyntaxCase, and execution happens only when
            // executeQuery is also true. A null text skips both.
            if (text != null) {
            	editorFrame.pane.applySyntaxCase();
            	
            	if (executeQuery)
            		editorFrame.getPane().executeActionPerformed();
            }

            dp.repaint();
            editorFrame.pane.requestFocus();
        } catch (Exception e) {
        	logger.warn(e);
            JOptionPane.showMessageDialog(null, e, "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }

    protected JMenu createMenuFile() {    	    	    	    		    	
        JMenu menuFile = new JMenu("File");
        menuFile.setMnemonic('F');
        
        JMenuItem toggleHideShowTreeMenuItem = Utils.createMenuItem(actionManager.getAction(ToggleHideShowTreeAction.class));
        
        JMenuItem exitMenuItem = new JMenuItem("Exit", 'E');        
        exitMenuItem.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		// Ends the JVM with status 0 directly, without going through any window closing
        		// handling.
        		System.exit(0);
        	}
        });

        menuFile.add(toggleHideShowTreeMenuItem);
        menuFile.add(new JSeparator());
        menuFile.add(exitMenuItem);
        
        return menuFile;
    }

    protected JMenu createMenuConnection() {    	    	    	    		    	
        JMenu menuConnection = new JMenu("Connection");
        menuConnection.setMnemonic('C');
        
        menuConnection.add(Utils.createMenuItem(actionManager.getAction(AddConnectionAction.class)));
        menuConnection.add(Utils.createMenuItem(actionManager.getAction(ModifyConnectionAction.class)));
        menuConnection.add(Utils.createMenuItem(actionManager.getAction(DeleteConnectionAction.class)));
        menuConnection.add(new JSeparator());
        menuConnection.add(Utils.createMenuItem(actionManager.getAction(ConnectAction.class)));
        menuConnection.add(Utils.createMenuItem(actionManager.getAction(DisconnectAction.class)));
        menuConnection.add(new JSeparator());
        menuConnection.add(Utils.createMenuItem(actionManager.getAction(NewQueryAction.class)));
        
        return menuConnection;
    }

    protected JMenu createMenuView() {    	
        JMenu menuView = new JMenu("View");
        menuView.setMnemonic('V');
        
        JMenu scriptsMenu = new JMenu("Scripts");
        menuView.add(scriptsMenu);
        scriptsMenu.add(Utils.createMenuItem(actionManager.getAction(ViewDataAction.class)));
        scriptsMenu.add(Utils.createMenuItem(actionManager.getAction(DeleteDataAction.class)));

        menuView.add(Utils.createMenuItem(actionManager.getAction(RefreshAction.class)));
        menuView.add(Utils.createMenuItem(actionManager.getAction(PropertiesAction.class)));        
        
        return menuView;
    }

    protected JMenu createMenuSettings() {    	
        JMenu menuSettings = new JMenu("Settings");
        menuSettings.setMnemonic('S');

        JMenu menuThemes = new JMenu("Themes");
        menuThemes.setMnemonic('T');

        ButtonGroup group = new ButtonGroup();                                

        // Builds one submenu per look and feel from ThemeManager, each holding one radio item per
        // theme. All items across the submenus share one ButtonGroup, so only one theme shows as
        // selected at a time.
        Map<BasicLookAndFeel, List<ThemeInfo>> lookAndFeels = ThemeManager.getThemes();        
        
        for (BasicLookAndFeel lookAndFeel: lookAndFeels.keySet()) {
        	String lookAndFeelName = lookAndFeel.getName();
        	
        	JMenu subMenu = new JMenu(lookAndFeelName);
        	// The mnemonic is the first byte of the look and feel name in the platform default
        	// encoding.
        	subMenu.setMnemonic(lookAndFeelName.getBytes()[0]);
        	menuThemes.add(subMenu);        	            
        	
        	SettingsConfig settingsConfig = null;
        	
            try {
				// Settings are fetched again for each look and feel. If loading fails,
				// settingsConfig stays null and no item under that look and feel starts selected.
				settingsConfig = SettingsConfig.getInstance();
			}
			catch (IOException e) {
				logger.warn(e);
			}
        	
            for (final ThemeInfo themeInfo: lookAndFeels.get(lookAndFeel)) {
                JRadioButtonMenuItem radioButtonMenuItem = new JRadioButtonMenuItem(themeInfo.getDisplayName());

                // An item starts selected only when both the saved look and feel name and the
                // saved theme display name match it. A saved look and feel X with theme Y selects
                // item Y under X only.
                radioButtonMenuItem.setSelected(null != settingsConfig && settingsConfig.getLookAndFeel().equals(themeInfo.getLookAndFeel().getName()) && settingsConfig.getTheme().equals(themeInfo.getDisplayName()));
                
                group.add(radioButtonMenuItem);
                radioButtonMenuItem.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                    	// Clicking an item applies its theme at once through ThemeManager.
                    	ThemeManager.applyTheme(themeInfo);
                    }
                });
                subMenu.add(radioButtonMenuItem);
            }
        }
        
        menuSettings.add(Utils.createMenuItem(actionManager.getAction(EditorSettingsAction.class)));
        menuSettings.add(menuThemes);
                
        return menuSettings;
    }

    protected JMenu createMenuHelp() {    	
        JMenu menuHelp = new JMenu("Help");
        menuHelp.setMnemonic('H');

        menuHelp.add(Utils.createMenuItem(actionManager.getAction(HelpTopicsAction.class)));        
        menuHelp.add(new JSeparator());        
        menuHelp.add(Utils.createMenuItem(actionManager.getAction(HelpHomePageAction.class)));        
        menuHelp.add(Utils.createMenuItem(actionManager.getAction(HelpUpdatesAction.class)));        
        menuHelp.add(Utils.createMenuItem(actionManager.getAction(HelpBuyLicenseAction.class)));        
        menuHelp.add(Utils.createMenuItem(actionManager.getAction(HelpReportBugAction.class)));
        menuHelp.add(new JSeparator());
        menuHelp.add(Utils.createMenuItem(actionManager.getAction(HelpAboutAction.class)));
                
        return menuHelp;
    }
    
    /**
     * Built anew for each right-click. It holds the actions of the Connection and View menus, plus
     * DeleteAction.
     */
    protected JPopupMenu createPopupMenu() {
        JPopupMenu popupMenu = new JPopupMenu();
        
        popupMenu.add(Utils.createMenuItem(actionManager.getAction(AddConnectionAction.class)));
        popupMenu.add(Utils.createMenuItem(actionManager.getAction(ModifyConnectionAction.class)));
        popupMenu.add(Utils.createMenuItem(actionManager.getAction(DeleteConnectionAction.class)));
        popupMenu.add(new JSeparator());
        popupMenu.add(Utils.createMenuItem(actionManager.getAction(ConnectAction.class)));
        popupMenu.add(Utils.createMenuItem(actionManager.getAction(DisconnectAction.class)));
        popupMenu.add(new JSeparator());
        popupMenu.add(Utils.createMenuItem(actionManager.getAction(NewQueryAction.class)));
        popupMenu.add(new JSeparator());

        JMenu scriptsMenu = new JMenu("Scripts");
        popupMenu.add(scriptsMenu);
        scriptsMenu.add(Utils.createMenuItem(actionManager.getAction(ViewDataAction.class)));
        scriptsMenu.add(Utils.createMenuItem(actionManager.getAction(DeleteDataAction.class)));
        popupMenu.add(Utils.createMenuItem(actionManager.getAction(DeleteAction.class)));

        popupMenu.add(Utils.createMenuItem(actionManager.getAction(RefreshAction.class)));
        popupMenu.add(Utils.createMenuItem(actionManager.getAction(PropertiesAction.class)));
        
        return popupMenu;
    }
        
    /**
     * Public so other classes can reach it; ToggleHideShowTreeAction receives it in initActions,
     * and the saved divider location is restored into it.
     */
    public JSplitPane jSplitPane1;
    private JToolBar jToolBar1;
    private JPanel jpPlots;
    private JScrollPane jspPlots;
    private JScrollPane jspTree;
    public JPanel treePanel;

    /**
     * Places the toolbar in row 0, filling only horizontally, and the split pane in row 1, taking
     * all extra space. Inside the split, the tree scroll pane is on the left and the desktop
     * scroll pane on the right, each filling its panel.
     */
    private void initComponents() {
        jSplitPane1 = new JSplitPane();
        treePanel = new JPanel();
        jspTree = new JScrollPane();
        jpPlots = new JPanel();
        jspPlots = new JScrollPane();
        jToolBar1 = Utils.createToolBar();

        setLayout(new GridBagLayout());
        
        jSplitPane1.setDividerSize(8);
        // Resize weight 0.2 gives the tree side a fifth of any extra width when the split pane
        // grows. For example, 100 extra pixels add 20 to the tree side and 80 to the editor side.
        jSplitPane1.setResizeWeight(0.2);
        jSplitPane1.setOneTouchExpandable(true);

        treePanel.setLayout(new GridBagLayout());        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        treePanel.add(jspTree, gridBagConstraints);        
        jSplitPane1.setLeftComponent(treePanel);

        jpPlots.setLayout(new GridBagLayout());        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        jpPlots.add(jspPlots, gridBagConstraints);        
        jSplitPane1.setRightComponent(jpPlots);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 1;
        add(jSplitPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // weighty is left at 0, so the toolbar keeps its preferred height and the split pane below
        // takes all extra vertical space.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;
        add(jToolBar1, gridBagConstraints);
    }
}
