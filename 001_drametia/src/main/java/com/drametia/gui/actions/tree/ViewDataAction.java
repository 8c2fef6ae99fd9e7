/*
 * Opens a new query that selects every row of the table or view chosen in a JTree when the action
 * is performed. The panel that receives the query and the tree are given at construction and are
 * read only then. Nothing happens when nothing is selected or when the node is of another type.
 */
package com.drametia.gui.actions.tree;

import com.drametia.gui.MainPanel;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNodeI;

import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

public class ViewDataAction extends DefaultActionDefinition
{
    protected MainPanel mainPanel;
    protected JTree tree;

    public ViewDataAction(final MainPanel mainPanel, final JTree tree)
    {
        this.mainPanel = mainPanel;
        this.tree = tree;
    }

    @Override
    public boolean isEnabledByDefault()
    {
        // Reports false, so the action is not enabled from the start.
        return false;
    }

    @Override
    public String getActionKey()
    {
        return "script_view_data";
    }

    public String getActionName()
    {
        return "View Data";
    }

    @Override
    public Integer getMnemonicKey()
    {
        return KeyEvent.VK_W;
    }

    @Override
    public KeyStroke getDefaultKeyStroke()
    {
        return KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK);
    }

    @Override
    public void performAction() throws Exception
    {
        TreePath treePath = tree.getSelectionPath();
        if (treePath != null)
        {
            // Assumes every tree node implements TSQLDTreeNodeI; any other node type throws
            // ClassCastException here.
            TSQLDTreeNodeI treeNode = (TSQLDTreeNodeI) treePath.getLastPathComponent();
            String type = treeNode.getType();
            // This action is for tables and views only.
            if ("Table".equals(type) || "View".equals(type))
            {
                String sqlText = "SELECT * FROM " + treeNode.getName();
                mainPanel.newQuery(sqlText, true);
            }
        }
    }
}
