/*
 * Opens the connection dialog in ADD mode over the main frame and passes it the root node given at
 * construction. Its mnemonic is A, its icon is database_add.png and it has no default keystroke.
 */
package com.drametia.gui.actions.tree;

import com.drametia.MainFrame;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.TSQLDTreeNodeRoot;
import com.drametia.gui.forms.ConnectionDialog;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class AddConnectionAction extends DefaultActionDefinition {
	
	protected TSQLDTreeNodeRoot root;
	
	public AddConnectionAction(TSQLDTreeNodeRoot root) {
		this.root = root;
	}

	@Override
	public String getActionKey() {
		return "connection_add";
	}
	
	public String getActionName() {
		return "Add Connection...";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_A;
	}
	
	@Override
	public String getIconName() {
		return "database_add.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}
	
	@Override
	public void performAction() throws Exception {
		// Mode.ADD selects adding; the modify and delete connection actions pass EDIT and DELETE
		// to the same dialog class.
		ConnectionDialog connectionDialog = new ConnectionDialog(MainFrame.getInstance(), root, ConnectionDialog.Mode.ADD);
		connectionDialog.pack();
		connectionDialog.setVisible(true);
		
	}

}
