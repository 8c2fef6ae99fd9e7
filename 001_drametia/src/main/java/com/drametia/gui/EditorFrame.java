/*
 * Builds an internal frame for writing and running SQL. The constructor registers editor actions
 * in an ActionManager and then lays out a toolbar, a vertical split with the editor on top and
 * result tabs below, and a status bar. initActions must run before initComponents, because the
 * toolbar fetches its actions from the manager by class. readyForm must be called afterwards to
 * create the text pane, which receives the status labels, the result tabs and the action manager
 * so it can report results. The frame's bounds are written under the key "bndsmc_if" on dispose
 * and read back when the frame opens.
 */
package com.drametia.gui;

import com.drametia.core.Serialize;
import com.drametia.core.db.DBException;
import com.drametia.gui.actions.ActionManager;
import com.drametia.gui.actions.IActionDefinition;
import com.drametia.gui.actions.InitActionException;
import com.drametia.gui.actions.editor.CommentRows;
import com.drametia.gui.actions.editor.CommitTransactionAction;
import com.drametia.gui.actions.editor.CopyAction;
import com.drametia.gui.actions.editor.CutAction;
import com.drametia.gui.actions.editor.EditorActionDefinition;
import com.drametia.gui.actions.editor.ExecuteQueryAction;
import com.drametia.gui.actions.editor.FindAction;
import com.drametia.gui.actions.editor.FindNextAction;
import com.drametia.gui.actions.editor.OpenAction;
import com.drametia.gui.actions.editor.PasteAction;
import com.drametia.gui.actions.editor.RedoAction;
import com.drametia.gui.actions.editor.RollbackTransactionAction;
import com.drametia.gui.actions.editor.SameTabAction;
import com.drametia.gui.actions.editor.SaveAction;
import com.drametia.gui.actions.editor.SelectWordAtCaret;
import com.drametia.gui.actions.editor.SelectionLowerCase;
import com.drametia.gui.actions.editor.SelectionUpperCase;
import com.drametia.gui.actions.editor.StartTransactionAction;
import com.drametia.gui.actions.editor.StopQueryAction;
import com.drametia.gui.actions.editor.UndoAction;
import com.drametia.gui.custom.JTSQLDTextPane;
import com.drametia.gui.custom.TSQLDTreeNodeConnection;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class EditorFrame extends javax.swing.JInternalFrame 
{
    /**
     * Returns null until readyForm has created the pane.
     */
    public JTSQLDTextPane getPane() {
        return pane;
    }

    public EditorFrame() {
        super();
        setFrameIcon(new ImageIcon(Toolkit.getDefaultToolkit().createImage(getClass().getResource("/com/drametia/resources/main.gif"))));
        // Actions are registered first so that initComponents can look up each toolbar button's
        // action by class.
        initActions();
        initComponents();
    }

    /**
     * Init all actions for this frame.
     */
    protected void initActions() {
    	 // The default actions and the jar-loaded actions share one try block. If one default
    	 // action throws, the defaults after it and all jar actions are skipped. Every exception
    	 // is only logged, so the frame is still built.
    	 try {
             initDefaultActions();

             // With WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, key bindings fire while focus is anywhere
             // inside this frame, such as in the text pane.
             InputMap inputMap = this.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
             ActionMap actionMap = this.getActionMap();

             //Init additional actions loaded from jars.
			for (EditorActionDefinition actionDefinition : (java.util.List<EditorActionDefinition>) com.drametia.core.db.Utils.loadJars("lib/actions/")) {
				// Each definition found under lib/actions/ is bound to this frame. It is
				// registered through the overload that takes an extra true flag, unlike the
				// built-in actions.
				actionManager.initAction(actionDefinition.init(this), true, inputMap, actionMap);
			}                     
         } catch (InitActionException iae) {
             logger.warn(iae);
         } catch (IllegalAccessException e) {
        	 logger.warn(e);
		} catch (IOException e) {
			 logger.warn(e);
		} catch (InstantiationException e) {
			 logger.warn(e);
		} catch (ClassNotFoundException e) {
			 logger.warn(e);
		}
    }
    /**
     * Registers the built-in actions, each bound to this frame by init(this). The first
     * InitActionException stops the sequence and propagates to initActions.
     */
    protected void initDefaultActions() throws InitActionException {
        initAction(new CommentRows().init(this));
        initAction(new CommitTransactionAction().init(this));
        initAction(new CopyAction().init(this));
        initAction(new CutAction().init(this));
        initAction(new ExecuteQueryAction().init(this));
        initAction(new FindAction().init(this));
        initAction(new FindNextAction().init(this));
        initAction(new OpenAction().init(this));
        initAction(new PasteAction().init(this));
        initAction(new RedoAction().init(this));
        initAction(new RollbackTransactionAction().init(this));
        initAction(new SameTabAction().init(this));
        initAction(new SaveAction().init(this));
        initAction(new SelectionLowerCase().init(this));
        initAction(new SelectionUpperCase().init(this));
        initAction(new SelectWordAtCaret().init(this));
        initAction(new StartTransactionAction().init(this));
        initAction(new StopQueryAction().init(this));
        initAction(new UndoAction().init(this));
        
    }

    /**
     * Binds the definition through this frame's own input and action maps and returns the Action
     * that the manager creates.
     */
    protected Action initAction(IActionDefinition actionDefinition) throws InitActionException {
        InputMap inputMap = this.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        ActionMap actionMap = this.getActionMap();
        return actionManager.initAction(actionDefinition, inputMap, actionMap);
    }

    @Override
    public void dispose() {
        // save bounds
        try {
            // Stores the current bounds under the same key that internalFrameOpened reads. A write
            // failure is logged and shown to the user, but the frame is still disposed.
            Serialize.writeObject(getBounds(), "bndsmc_if");
        } catch (IOException e) { 
            logger.warn(e);
            JOptionPane.showMessageDialog(null, e, "Warning", JOptionPane.WARNING_MESSAGE);
        }
        super.dispose();
    }
    
    /**
     * Initialize the editor pane.
     */
    protected void initComponents() {

    	editorPanel = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        noWrapPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jtbPane = new javax.swing.JTabbedPane();
        jPanel1 = new javax.swing.JPanel();
        jlCatalog = new javax.swing.JLabel();
        jtfExecutionTime = new javax.swing.JLabel();
        jRowsAffected = new javax.swing.JLabel();

        setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Execute query");
        // Only the opened event does any work. The other callbacks are left empty.
        addInternalFrameListener(new javax.swing.event.InternalFrameListener() {
            public void internalFrameActivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosed(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameClosing(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeactivated(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameDeiconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameIconified(javax.swing.event.InternalFrameEvent evt) {
            }
            public void internalFrameOpened(javax.swing.event.InternalFrameEvent evt) {
                // bounds
                try {
                    // Restores the saved bounds. A FileNotFoundException, as when no bounds have
                    // been saved yet, is logged at info level only. The frame then keeps the size
                    // set by pack().
                    setBounds((Rectangle) Serialize.readObject("bndsmc_if"));
                } catch (FileNotFoundException e) {
                    logger.info(e);
                } catch (IOException e) {
                    logger.warn(e);
                } catch (ClassNotFoundException e) {
                    logger.warn(e);
                }
            }
        });
        editorPanel.setLayout(new java.awt.GridBagLayout());
        // The buttons are built from the actions registered earlier, grouped by separators into
        // query, transaction, tab, undo, clipboard, file and find groups.
        jToolBar1 = Utils.createToolBar();
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(ExecuteQueryAction.class)));
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(StopQueryAction.class)));
        jToolBar1.add(Utils.createToolbarSeparator());
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(StartTransactionAction.class)));
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(RollbackTransactionAction.class)));
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(CommitTransactionAction.class)));
        jToolBar1.add(Utils.createToolbarSeparator());
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(SameTabAction.class)));
        jToolBar1.add(Utils.createToolbarSeparator());
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(UndoAction.class)));
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(RedoAction.class)));
        jToolBar1.add(Utils.createToolbarSeparator());
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(CutAction.class)));
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(CopyAction.class)));
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(PasteAction.class)));
        jToolBar1.add(Utils.createToolbarSeparator());
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(SaveAction.class)));
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(OpenAction.class)));
        jToolBar1.add(Utils.createToolbarSeparator());
        jToolBar1.add( Utils.createToolBarButton(actionManager.getAction(FindAction.class)));

        // Row 0 holds the toolbar. Its weightx of 1 makes the shared column take all the extra
        // width, which the split pane and status bar also fill.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        editorPanel.add(jToolBar1, gridBagConstraints1);

        // Vertical split: the editor goes on top and the results below. With a resize weight of
        // 0.3, 30 of every 100 extra pixels of height go to the editor and 70 to the results.
        jSplitPane1.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        jSplitPane1.setResizeWeight(0.3);
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setFont(new java.awt.Font("Monospaced", 0, 12));
        // Putting the text pane in a plain panel, not directly in the viewport, lets the viewport
        // size to the panel's preferred width, so long lines are not wrapped to the visible width.
        noWrapPanel.setLayout(new java.awt.BorderLayout());
        jScrollPane1.setViewportView(noWrapPanel);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 1;
        gridBagConstraints2.weighty = 1;
        jPanel2.add(jScrollPane1, gridBagConstraints2);

        // In a vertical split, the "left" component is the top one.
        jSplitPane1.setLeftComponent(jPanel2);

        jPanel3.setLayout(new java.awt.GridBagLayout());
        // Right-clicking the result tabs opens the tab menu built in jtbPaneMouseReleased.
        jtbPane.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jtbPaneMouseReleased(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints11.weightx = 1;
        gridBagConstraints11.weighty = 1;
        jPanel3.add(jtbPane, gridBagConstraints11);

        // In a vertical split, the "right" component is the bottom one, here the result tabs.
        jSplitPane1.setRightComponent(jPanel3);

        // Row 1, under the toolbar. With weighty 1 the split pane takes all extra vertical space,
        // and the toolbar and status bar keep their height.
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints4.weighty = 1.0;
        editorPanel.add(jSplitPane1, gridBagConstraints4);

        jPanel1.setLayout(new java.awt.GridBagLayout());
        // The status bar is fixed at 15 pixels high and may stretch to any width.
        jPanel1.setMaximumSize(new java.awt.Dimension(32767, 15));
        jPanel1.setMinimumSize(new java.awt.Dimension(10, 15));
        jPanel1.setPreferredSize(new java.awt.Dimension(10, 15));
        jlCatalog.setText("Database:");
        jlCatalog.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jlCatalog.setMinimumSize(new java.awt.Dimension(150, 15));
        jlCatalog.setMaximumSize(new java.awt.Dimension(150, 15));
        jlCatalog.setPreferredSize(new java.awt.Dimension(150, 15));
        jlCatalog.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // The catalog label has weightx 1, so it absorbs extra width and pushes the execution-time
        // and rows-affected labels to the right edge.
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints12.weightx = 1.0;
        jPanel1.add(jlCatalog, gridBagConstraints12);

        jtfExecutionTime.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jtfExecutionTime.setMaximumSize(new java.awt.Dimension(150, 15));
        jtfExecutionTime.setMinimumSize(new java.awt.Dimension(150, 15));
        jtfExecutionTime.setPreferredSize(new java.awt.Dimension(150, 15));
        jtfExecutionTime.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints13.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(jtfExecutionTime, gridBagConstraints13);

        jRowsAffected.getAccessibleContext().setAccessibleName("jRowsAffected");
        jRowsAffected.setMaximumSize(new java.awt.Dimension(150, 15));
        jRowsAffected.setMinimumSize(new java.awt.Dimension(150, 15));
        jRowsAffected.setPreferredSize(new java.awt.Dimension(150, 15));
        jRowsAffected.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        jPanel1.add(jRowsAffected, gridBagConstraints3);

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        // gridy 10 places the status bar below row 1. Rows 2 to 9 are empty, so it sits directly
        // under the split pane.
        gridBagConstraints5.gridy = 10;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        editorPanel.add(jPanel1, gridBagConstraints5);

        getContentPane().add(editorPanel, java.awt.BorderLayout.CENTER);
        // pack sets the initial size from preferred sizes. Bounds restored when the frame opens
        // replace it.
        pack();
    }

    protected void jtbPaneMouseReleased(java.awt.event.MouseEvent evt) {
        // BUTTON3_MASK is the right button. The test is exact, so holding Shift, Ctrl or another
        // modifier during the click shows no menu.
        if (java.awt.event.InputEvent.BUTTON3_MASK == evt.getModifiers()) {
            JPopupMenu pm = new JPopupMenu();
           
            JMenuItem mi = new javax.swing.JMenuItem("Close Tab");
            mi.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Closes the selected tab, which need not be the tab that was right-clicked;
                    // with no tab there is nothing to close.
                    if (-1 < jtbPane.getSelectedIndex()) {
                        jtbPane.remove(jtbPane.getSelectedIndex());
                    }
                    jtbPane.revalidate();
                }
            });
            pm.add(mi);

            // Removes tabs from the last index down to 0, so removing one tab never shifts the
            // index of a tab the loop has yet to visit.
            JMenuItem mi_all = new javax.swing.JMenuItem("Close All Tabs");
            mi_all.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    for (int i = jtbPane.getComponentCount()-1; 0 <= i ; i--) {
                        jtbPane.remove(i);
                        jtbPane.revalidate();
                    }
                }
            });
            pm.add(mi_all);
            
            // Keeps only the selected tab. With tabs 0 to 3 and tab 2 selected: 3 is removed; 2 is
            // skipped; removing 1 moves the selection to index 1, so at i=0 the kept tab is at 1
            // and tab 0 is removed. If no tab is selected, all tabs are removed.
            JMenuItem mi_ex = new javax.swing.JMenuItem("Close All But This");
            mi_ex.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    for (int i = jtbPane.getComponentCount()-1; 0 <= i ; i--) {
                        if (i != jtbPane.getSelectedIndex()) {
                            jtbPane.remove(i);
                            jtbPane.revalidate();
                        }
                    }
                }
            });
            pm.add(mi_ex);

            // The menu is shown relative to this frame, so the click point is converted from
            // tab-pane coordinates into frame coordinates.
            Point p = SwingUtilities.convertPoint(jtbPane, evt.getPoint(), this);
            
            pm.show(this, p.x, p.y);
        }
    }

    /**
     * Initialize the editor pane.
     */
    public void readyForm(String catalog, String schema, TSQLDTreeNodeConnection connectionNode, String text) throws DBException, InitActionException {
        // Shows the catalog when there is one, otherwise the schema. For example, catalog "" with
        // schema "dbo" gives "Schema: dbo" whenever Utils.isEmpty reports the catalog as empty.
        if (Utils.isEmpty(catalog)) {
            jlCatalog.setText("Schema: " + schema);
        } else {
            jlCatalog.setText("Catalog: " + catalog);
        }

        // When text is given, the pane starts with it and the frame title becomes that text.
        // Otherwise the title stays "Execute query".
        if (null != text) {
            pane = new JTSQLDTextPane(this, catalog, schema, connectionNode, jtfExecutionTime, jRowsAffected, jtbPane,  actionManager, text);
            setTitle(text);
        } else {
            pane = new JTSQLDTextPane(this, catalog, schema, connectionNode, jtfExecutionTime, jRowsAffected, jtbPane, actionManager);
        }
        // The pane goes into the no-wrap panel inside the scroll pane. Each call creates a new
        // pane and repoints the pane field to it.
        noWrapPanel.add(pane);
    }
    
   
    
    // Variables declaration
    protected javax.swing.JPanel jPanel1;
    protected javax.swing.JPanel jPanel2;
    protected javax.swing.JPanel jPanel3;
    /**
     * Rows-affected label, handed to the text pane in readyForm.
     */
    protected javax.swing.JLabel jRowsAffected;
    protected javax.swing.JScrollPane jScrollPane1;
    protected javax.swing.JSplitPane jSplitPane1;
    protected javax.swing.JToolBar jToolBar1;
    protected javax.swing.JLabel jlCatalog;

	protected javax.swing.JPanel editorPanel;
	/**
	 * Result tabs, filled by the text pane and managed by the right-click menu.
	 */
	protected javax.swing.JTabbedPane jtbPane;
    /**
     * Execution-time label, handed to the text pane in readyForm.
     */
    protected javax.swing.JLabel jtfExecutionTime;
    protected javax.swing.JPanel noWrapPanel;
    
    //End of variables declaration
    
    protected static Logger logger = Logger.getLogger(EditorFrame.class);
    /**
     * Stays null until readyForm runs.
     */
    protected JTSQLDTextPane pane = null;
    
    /**
     * Field initializers run before the constructor body, so the manager already exists when
     * initActions uses it.
     */
    protected ActionManager actionManager = new ActionManager();
}
