/*
 * File-open command bound to Ctrl+O; performAction forwards to the pane's openActionPerformed, and
 * the other methods only return the key, label and icon that describe the action.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class OpenAction extends EditorActionDefinition {
	
	@Override
	public String getActionKey() {
		return "file_open";
	}
	
	public String getActionName() {
		return "Open...";
	}
	
	@Override
	public String getIconName() {
		return "open.png";
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_DOWN_MASK);
	}
	
	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().openActionPerformed();
	}
}
