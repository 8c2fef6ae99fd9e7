/*
 * Editor paste command bound to Ctrl+V, forwarding to the pane's pasteActionPerformed. Like
 * CutAction it returns true from isMakingSnapshot, so the wrapper snapshots the pane before the
 * paste changes the text.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class PasteAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "editor_paste";
	}

	public String getActionName() {
		return "Paste";
	}

	@Override
	public String getIconName() {
		return "paste.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	protected boolean isMakingSnapshot() {
		return true;
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().pasteActionPerformed();
	}
}
