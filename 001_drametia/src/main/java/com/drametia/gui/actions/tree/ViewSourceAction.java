/*
 * Tree action named View Source, with mnemonic S and no default key stroke, that opens a new query
 * in the main panel when performed. The tree passed in is stored but not read by the methods shown
 * here.
 */
package com.drametia.gui.actions.tree;

import com.drametia.gui.MainPanel;
import com.drametia.gui.actions.DefaultActionDefinition;

import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.KeyStroke;

public class ViewSourceAction extends DefaultActionDefinition
{
    protected MainPanel mainPanel;
    protected JTree tree;

    public ViewSourceAction(final MainPanel mainPanel, final JTree tree)
    {
        this.mainPanel = mainPanel;
        this.tree = tree;
    }

    public String getActionName()
    {
        return "View Source";
    }

    @Override
    public Integer getMnemonicKey()
    {
        return KeyEvent.VK_S;
    }

    @Override
    public KeyStroke getDefaultKeyStroke()
    {
        return null;
    }

    @Override
    public void performAction() throws Exception
    {
        mainPanel.newQuery(null, false);
    }
}
