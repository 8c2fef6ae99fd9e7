/*
 * Opens the connection dialog in EDIT mode over the main frame so a connection can be viewed or
 * changed. It is disabled by default, with mnemonic M, the database_edit.png icon and no default
 * keystroke.
 */
package com.drametia.gui.actions.tree;

import com.drametia.MainFrame;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;
import com.drametia.gui.forms.ConnectionDialog;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class ModifyConnectionAction extends DefaultActionDefinition {
	
	protected TSQLDTreeNodeRoot rootNode;
	
	public ModifyConnectionAction(TSQLDTreeNodeRoot rootNode) {
		this.rootNode = rootNode;
	}

	@Override
	public boolean isEnabledByDefault() {
		return false;
	}	
	
	@Override
	public String getActionKey() {
		return "connection_modify";
	}
	
	public String getActionName() {
		return "View/Modify Connection...";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_M;
	}
	
	@Override
	public String getIconName() {
		return "database_edit.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}
	
	@Override
	public void performAction() throws Exception {
		// The dialog is given the root node rather than a connection node, the same root that the
		// delete action asks for its current connection.
		ConnectionDialog connectionDialog = new ConnectionDialog(MainFrame.getInstance(), rootNode, ConnectionDialog.Mode.EDIT);
		connectionDialog.pack();
		connectionDialog.setVisible(true);		
	}
}
