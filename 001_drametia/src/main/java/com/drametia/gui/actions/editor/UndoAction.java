/*
 * Undo command bound to Ctrl+Z that forwards to the pane's undoFromSnapshot; like RedoAction it
 * keeps isMakingSnapshot false, so no snapshot is taken before it runs.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class UndoAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "undo";
	}

	public String getActionName() {
		return "Undo";
	}

	@Override
	public String getIconName() {
		return "arrow_undo.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().undoFromSnapshot();
	}
}
