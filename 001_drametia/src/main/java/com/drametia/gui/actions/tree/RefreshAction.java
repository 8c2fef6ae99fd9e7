/*
 * Refreshes the node selected in the tree, with F5 and mnemonic R. It calls the node's refresh,
 * tells the DefaultTreeModel that the node's structure changed, and then fires a tree-expanded
 * event for the selection path. Nothing happens when there is no selection.
 */
package com.drametia.gui.actions.tree;

import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNodeI;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;

import java.awt.event.KeyEvent;

import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RefreshAction extends DefaultActionDefinition {
	
	protected JTree tree;
	protected TSQLDTreeNodeRoot rootNode;
	
	public RefreshAction(TSQLDTreeNodeRoot rootNode, JTree tree) {
		this.rootNode = rootNode;
		this.tree = tree;
	}
	
	public String getActionName() {
		return "Refresh";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_R;
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
	}
	
	@Override
	public void performAction() throws Exception {
		TreePath selectionPath = tree.getSelectionPath();
		if (selectionPath != null) {
			// Every node in this tree is expected to implement TSQLDTreeNodeI; any other type
			// would throw ClassCastException.
			TSQLDTreeNodeI currentNode = (TSQLDTreeNodeI)selectionPath.getLastPathComponent();
			currentNode.refresh();		
			// The tree re-reads the node's children, since a refresh may add them without telling
			// the tree model, as the root's does.
			((DefaultTreeModel) tree.getModel()).nodeStructureChanged((TreeNode) currentNode);

			// fireTreeExpanded only notifies the tree's expansion listeners, so they can react to
			// the refreshed node; the call does not itself expand the path.
			tree.fireTreeExpanded(tree.getSelectionPath());			
		}
	}
	
}
