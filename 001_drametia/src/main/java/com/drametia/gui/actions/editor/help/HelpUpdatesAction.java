/*
 * Opens the downloads list in the system browser so the user can look for newer builds. Its
 * mnemonic is U and it has no default keystroke.
 */
package com.drametia.gui.actions.editor.help;

import com.drametia.gui.actions.DefaultActionDefinition;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class HelpUpdatesAction extends DefaultActionDefinition {
	@Override
	public String getActionKey() {
		return "help_updates";
	}
	
	public String getActionName() {
		return "Check for Updates";
	}

	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_U;
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}
	
	@Override
	public void performAction() throws Exception {
		
		BrowserLauncher launcher = new BrowserLauncher();
		// The downloads list sits under the same home address that the other help actions use.
		launcher.openURLinBrowser("http://dbeditor-home.example/downloads/list");		 

	}

}
