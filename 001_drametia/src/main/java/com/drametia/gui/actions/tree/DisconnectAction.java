/*
 * Disconnects the tree's current connection node, then swaps enabled states with its paired
 * connect action. It starts disabled. afterPerformingAction disables the bound Action and enables
 * the one given to setConnectAction, so that setter must be called before it runs. Its mnemonic is
 * S and its icon is disconnect.png.
 */
package com.drametia.gui.actions.tree;

import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNodeConnection;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class DisconnectAction extends DefaultActionDefinition {

	protected TSQLDTreeNodeRoot rootNode;
	protected Action connectAction;
	
	public DisconnectAction(TSQLDTreeNodeRoot rootNode) {
		this.rootNode = rootNode;
	}
	
	@Override
	public boolean isEnabledByDefault() {
		return false;
	}	
	
	@Override
	public String getActionKey() {
		return "disconnect";
	}
		
	public String getActionName() {
		return "Disconnect";
	}

	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_S;
	}
	
	@Override
	public String getIconName() {
		return "disconnect.png";
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}
	
	@Override
	public void performAction() throws Exception {
		// The root must report a current connection node, because it is used here without a null
		// check.
		TSQLDTreeNodeConnection currentConnectionNode = rootNode.getCurrentConnectionNode();
		
		// A node that is already disconnected is skipped, so a repeated trigger has no effect on
		// it.
		if (currentConnectionNode.isConnected()) {
			currentConnectionNode.disconnect();					
		}
		
	}
	
	@Override
	public void afterPerformingAction(Action action) throws Exception {
		action.setEnabled(false);
		connectAction.setEnabled(true);		
	}
	
	public void setConnectAction(Action connectAction) {
		this.connectAction = connectAction;
	}
}
