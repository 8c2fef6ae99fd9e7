/*
 * Opens the page for feature requests and bug reports in the system browser. Its mnemonic is R and
 * it has no default keystroke.
 */
package com.drametia.gui.actions.editor.help;

import com.drametia.gui.actions.DefaultActionDefinition;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class HelpReportBugAction extends DefaultActionDefinition {
	@Override
	public String getActionKey() {
		return "help_report_bug";
	}
	
	public String getActionName() {
		return "Request a Feature / Report a Bug";
	}
	
	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_R;
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}

	@Override
	public void performAction() throws Exception {
		BrowserLauncher launcher = new BrowserLauncher(); 
		// The issue list sits under the same home address that the home page and updates actions
		// use.
		launcher.openURLinBrowser("http://dbeditor-home.example/issues/list");
	}
}
