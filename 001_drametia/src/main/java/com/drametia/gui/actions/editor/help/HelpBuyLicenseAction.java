/*
 * Opens the purchase page in the system browser through BrowserLauncher. Its mnemonic is L, and
 * getDefaultKeyStroke returns null, so it has no default keystroke.
 */
package com.drametia.gui.actions.editor.help;

import com.drametia.gui.actions.DefaultActionDefinition;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class HelpBuyLicenseAction extends DefaultActionDefinition {
	@Override
	public String getActionKey() {
		return "help_buy_license";
	}

	public String getActionName() {
		return "Buy a License";
	}

	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_L;
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return null;
	}

	@Override
	public void performAction() throws Exception {
		// A new launcher is created on each call. Any exception from its constructor or from
		// openURLinBrowser passes out of performAction, which is declared to throw Exception.
		BrowserLauncher launcher = new BrowserLauncher(); 
		launcher.openURLinBrowser("http://www.shareit.com/product.html?productid=PRODUCT_ID");
	}

}
