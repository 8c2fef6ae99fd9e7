/*
 * After an OK/Cancel confirmation, removes the current connection. A ConnectionDialog built in
 * DELETE mode performs the deletion without ever being shown, and is then disposed. After that,
 * Utils.removeNode takes the connection's node out of the tree. The action is disabled by default,
 * with mnemonic D and the database_delete.png icon.
 */
package com.drametia.gui.actions.tree;

import com.drametia.MainFrame;
import com.drametia.gui.Utils;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;
import com.drametia.gui.forms.ConnectionDialog;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class DeleteConnectionAction extends DefaultActionDefinition {
	
	protected TSQLDTreeNodeRoot rootNode;
	
	public DeleteConnectionAction(TSQLDTreeNodeRoot rootNode) {
		this.rootNode = rootNode;
	}
	
	@Override
	public boolean isEnabledByDefault() {
		return false;
	}	
	
	@Override
	public String getActionKey() {
		return "connection_delete";
	}
	
	public String getActionName() {
		return "Delete Connection...";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_D;
	}
		
	@Override
	public String getIconName() {
		return "database_delete.png";
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}
	
	@Override
	public void performAction() throws Exception {

		// Only OK goes ahead; Cancel, or closing the box, returns another value and nothing is
		// deleted.
		if (JOptionPane.showConfirmDialog(MainFrame.getInstance(), "Are you sure to delete this connection?", "Delete connection", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			// The dialog is never packed or shown; it exists only to run deleteConnection, and
			// dispose then releases its resources.
			ConnectionDialog connectionDialog = new ConnectionDialog(MainFrame.getInstance(), rootNode, ConnectionDialog.Mode.DELETE);
			connectionDialog.deleteConnection();
			connectionDialog.dispose();
			
			// The node is removed only after deleteConnection returns, so if the deletion throws,
			// the tree keeps the node.
			Utils.removeNode(rootNode.getCurrentConnectionNode());
			
		}
	}
}
