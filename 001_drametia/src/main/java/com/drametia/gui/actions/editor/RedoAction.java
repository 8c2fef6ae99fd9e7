/*
 * Redo command bound to Ctrl+Y that forwards to the pane's redoFromSnapshot; it takes no snapshot
 * of its own first, keeping the inherited isMakingSnapshot of false.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class RedoAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "redo";
	}

	public String getActionName() {
		return "Redo";
	}

	@Override
	public String getIconName() {
		return "arrow_redo.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().redoFromSnapshot();
	}
}
