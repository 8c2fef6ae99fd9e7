/*
 * Connects the tree's current connection node, then swaps enabled states with its paired
 * disconnect action. It starts disabled. afterPerformingAction disables the bound Action and
 * enables the one given to setDisconnectAction, so that setter must be called before it runs.
 * DisconnectAction mirrors this pair.
 */
package com.drametia.gui.actions.tree;

import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNodeConnection;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class ConnectAction extends DefaultActionDefinition {

	protected TSQLDTreeNodeRoot rootNode;
	protected Action disconnectAction;
	
	public ConnectAction(TSQLDTreeNodeRoot rootNode) {
		this.rootNode = rootNode;
	}
	
	@Override
	public boolean isEnabledByDefault() {
		return false;
	}	
	
	@Override
	public String getActionKey() {
		return "connect";
	}
		
	public String getActionName() {
		return "Connect";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_C;
	}
	
	@Override
	public String getIconName() {
		return "database_connect.png";
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}
	
	@Override
	public void performAction() throws Exception {
		// The root must report a current connection node, because it is dereferenced without a
		// null check.
		TSQLDTreeNodeConnection currentConnectionNode = rootNode.getCurrentConnectionNode();
		
		// A node that is already connected is skipped, so a repeated trigger does not connect it
		// twice.
		if (!currentConnectionNode.isConnected()) {
			currentConnectionNode.connect();					
		}
	}		

	@Override
	public void afterPerformingAction(Action action) throws Exception {
		action.setEnabled(false);
		disconnectAction.setEnabled(true);
	}
	
	public void setDisconnectAction(Action disconnectAction) {
		this.disconnectAction = disconnectAction;
	}
}
