/*
 * Opens an empty query in the main panel. It is disabled by default, with mnemonic N, Ctrl+N and
 * the page_edit.png icon.
 */
package com.drametia.gui.actions.tree;

import com.drametia.gui.MainPanel;
import com.drametia.gui.actions.DefaultActionDefinition;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class NewQueryAction extends DefaultActionDefinition {
	
	protected MainPanel mainPanel;
	
	public NewQueryAction(MainPanel mainPanel) {
		this.mainPanel = mainPanel;
	}

	@Override
	public String getActionKey() {
		return "new_query";
	}

	@Override
	public boolean isEnabledByDefault() {
		return false;
	}
	
	public String getActionName() {
		return "New Query";
	}

	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_N;
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK);
	}
	
	@Override
	public void performAction() throws Exception {
		// Null text starts an empty query, whereas DeleteDataAction passes a prepared statement
		// through the same method.
		mainPanel.newQuery(null, false);
	}

	@Override
	public String getIconName() {
		return "page_edit.png";		
	}
}
