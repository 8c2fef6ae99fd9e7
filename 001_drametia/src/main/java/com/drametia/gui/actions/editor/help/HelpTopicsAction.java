/*
 * Opens the local HTML help file in the system browser, with the help.png icon, mnemonic T and
 * Ctrl+F1. The path is relative, so which file opens depends on the process working directory.
 * getCanonicalFile can throw IOException, which passes out of performAction.
 */
package com.drametia.gui.actions.editor.help;

import com.drametia.gui.actions.DefaultActionDefinition;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.KeyStroke;

public class HelpTopicsAction extends DefaultActionDefinition {
	@Override
	public String getActionKey() {
		return "help_topic";
	}
	
	public String getActionName() {
		return "Help Topics";
	}

	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_T;
	}

	@Override
	public String getIconName() {
		return "help.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		// This is Ctrl+F1, while the About action uses Ctrl+Shift+F1, so the two key bindings
		// differ only by Shift.
		return KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		BrowserLauncher launcher = new BrowserLauncher();
		// The page is ../docs/help.htm from the working directory; its file URL takes the full path.
		launcher.openURLinBrowser(new File("../docs/help.htm").getCanonicalFile().toURI().toString());		
	}

}
