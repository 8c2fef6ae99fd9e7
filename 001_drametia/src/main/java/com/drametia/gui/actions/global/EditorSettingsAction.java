/*
 * Opens the preferences dialog over the main frame and may tie it to one editor text pane. The
 * pane comes from the constructor or from setPane, and each performAction passes whatever pane is
 * set at that moment. With the no-argument constructor the pane stays null until setPane is
 * called, and that null is what the dialog receives.
 */
package com.drametia.gui.actions.global;

import com.drametia.MainFrame;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.JTSQLDTextPane;
import com.drametia.gui.forms.SettingsDialog;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class EditorSettingsAction extends DefaultActionDefinition {

		/**
		 * This is the pane handed to each new SettingsDialog, and it may be null.
		 */
		protected JTSQLDTextPane pane;

		public EditorSettingsAction() {
			this(null);
		}
		
		public EditorSettingsAction(JTSQLDTextPane pane) {
			this.pane = pane;
		}

		@Override
		public String getActionKey() {
			return "editor_settings";
		}
		
		public String getActionName() {
			return "Preferences...";
		}

		@Override
		public Integer getMnemonicKey() {
			return KeyEvent.VK_P;
		}
		
		@Override
		public String getIconName() {
			return "wrench.png";
		}

		@Override
		public KeyStroke getDefaultKeyStroke() {
			return KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK);
		}
		
		public void setPane(JTSQLDTextPane pane) {
			this.pane = pane;
		}
		
		@Override
		public void performAction() throws Exception {			
			// A fresh dialog is built on every call, and pack sizes it to its content before
			// setVisible shows it.
			SettingsDialog dialog = new SettingsDialog(MainFrame.getInstance(), pane);
			dialog.pack();
			dialog.setVisible(true);
		}
		
	}
