/*
 * Save command bound to Ctrl+S and labelled Save As...; performAction forwards to the pane's
 * saveActionPerformed, and the rest only describes the action with its key and icon.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class SaveAction extends EditorActionDefinition {
	
	@Override
	public String getActionKey() {
		return "file_save";
	}
	
	public String getActionName() {
		return "Save As...";
	}
	
	@Override
	public String getIconName() {
		return "save.png";
	}
	
	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK);
	}
	
	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().saveActionPerformed();
	}
}
