/*
 * Opens the home page in the system browser through a new BrowserLauncher. Its mnemonic is H and
 * it has no default keystroke.
 */
package com.drametia.gui.actions.editor.help;

import com.drametia.gui.actions.DefaultActionDefinition;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class HelpHomePageAction extends DefaultActionDefinition {
	
	@Override
	public String getActionKey() {
		return "help_home_page";
	}
	
	public String getActionName() {
		return "Visit Home Page";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_H;
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}

	@Override
	public void performAction() throws Exception {
		BrowserLauncher launcher = new BrowserLauncher(); 
		// This is the same address that the About text prints as the home page, so a change here
		// should be made in both places.
		launcher.openURLinBrowser("http://dbeditor-home.example");
	}

}
