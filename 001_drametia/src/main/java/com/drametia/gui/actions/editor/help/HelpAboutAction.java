/*
 * Builds a multi-line About text with the version, home page, licence expiry date and credits, and
 * shows it in a modal information dialog. Its mnemonic is A and its default keystroke is
 * Ctrl+Shift+F1.
 */
package com.drametia.gui.actions.editor.help;

import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.license.LicenseManager;

import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class HelpAboutAction extends DefaultActionDefinition {
	@Override
	public String getActionKey() {
		return "help_about";
	}

	public String getActionName() {
		return "About...";
	}

	@Override
	public Integer getMnemonicKey() {
		return KeyEvent.VK_A;
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_DOWN_MASK|KeyEvent.SHIFT_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		String aboutTxt = "Avalon SQL Editor\n\n";
		aboutTxt += "Version: 4.0\n";
 
		aboutTxt += "Home Page: http://dbeditor-home.example\n";			
		// The expiry date is read from LicenseManager each time the dialog opens, so the text
		// shows the key held at that moment.
		aboutTxt += "License expires on: " + LicenseManager.getLicenseKey().getExpirationDateAsString() + "\n";
		aboutTxt += "\nCredits: ";
		aboutTxt += "\nIcons Design: John Smith - http://www.famfamfam.com/lab/icons/silk/";
		aboutTxt += "\nBrowser Launcher: http://browserlaunch2.sourceforge.net/";			
		aboutTxt += "\nAdditional Look and Feel: Substance";
 
		// With a null parent, JOptionPane uses a shared default frame instead of the main window.
		// The call blocks until the user closes the dialog.
		JOptionPane.showMessageDialog(null, aboutTxt, "About", JOptionPane.INFORMATION_MESSAGE);		
	}
	
}
