/*
 * Prepares a DELETE statement for the table selected in the tree by opening a new query in the
 * main panel. It is disabled by default, uses mnemonic A and Ctrl+Shift+D.
 */
package com.drametia.gui.actions.tree;

import com.drametia.gui.MainPanel;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNodeI;

import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

public class DeleteDataAction extends DefaultActionDefinition {

	protected MainPanel mainPanel;
	protected JTree tree;
	
	public DeleteDataAction(MainPanel mainPanel, JTree tree) {
		this.mainPanel = mainPanel;
		this.tree = tree;
	}
	
	@Override
	public boolean isEnabledByDefault() {
		return false;
	}
	
	@Override
	public String getActionKey() {
		return "script_delete_data";
	}
	
	public String getActionName() {
		return "Delete Data...";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_A;
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_DOWN_MASK|KeyEvent.SHIFT_DOWN_MASK);
	}
	
	@Override
	public void performAction() throws Exception {
		TreePath selectionPath = tree.getSelectionPath();
		
		// With no selection there is nothing to act on.
		if (selectionPath != null) {
			// Every node in this tree is expected to implement TSQLDTreeNodeI; any other type
			// would throw ClassCastException here.
			TSQLDTreeNodeI node =  (TSQLDTreeNodeI) selectionPath.getLastPathComponent();			
			
			// Only nodes whose type is exactly "Table" qualify, and other selections are ignored.
			// For example, a table node named ORDERS produces the text "DELETE FROM ORDERS".
			if ("Table".equals(node.getType())) {
				mainPanel.newQuery("DELETE FROM " + node.getName(), false);
			}		
		}
	}

}
