/*
 * Ctrl+U action calling Utils.changeCase on the pane with true; SelectionLowerCase passes false
 * instead, and apart from key, label and shortcut that flag is the only difference.
 */
package com.drametia.gui.actions.editor;

import com.drametia.gui.Utils;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class SelectionUpperCase extends EditorActionDefinition {

	@Override
	public void performAction() throws Exception {
		Utils.changeCase(editorFrame.getPane(), true);
	}

	@Override
	public String getActionKey() {
		return "selection_uppercase";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK);
	}

	public String getActionName() {
		return "Uppercase";
	}
}
