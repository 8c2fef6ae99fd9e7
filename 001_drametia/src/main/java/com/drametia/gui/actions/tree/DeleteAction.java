/*
 * Deletes the root's current tree node by calling that node's own delete method. It is disabled by
 * default, uses mnemonic D and has no default keystroke.
 */
package com.drametia.gui.actions.tree;

import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNode;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class DeleteAction extends DefaultActionDefinition { 
	
	protected TSQLDTreeNodeRoot rootNode;
	
	public DeleteAction(TSQLDTreeNodeRoot rootNode) {
		this.rootNode = rootNode;
	}
	
	@Override
	public boolean isEnabledByDefault() {
		return false;
	}
	
	public String getActionName() {
		return "Delete...";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_D;
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}
	
	@Override
	public void performAction() throws Exception {
		TSQLDTreeNode currentNode = rootNode.getCurrentNode();
		// If there is no current node, the action does nothing.
		if (currentNode != null) {
			currentNode.delete();
		}
	}
}
