/*
 * Ctrl+L action calling Utils.changeCase on the pane with false; SelectionUpperCase passes true
 * instead, and apart from key, label and shortcut that flag is the only difference.
 */
package com.drametia.gui.actions.editor;

import com.drametia.gui.Utils;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class SelectionLowerCase extends EditorActionDefinition {

	@Override
	public void performAction() throws Exception {
		Utils.changeCase(editorFrame.getPane(), false);
	}

	@Override
	public String getActionKey() {
		return "selection_lowercase";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK);
	}

	public String getActionName() {
		return "Lowercase";
	}
}
