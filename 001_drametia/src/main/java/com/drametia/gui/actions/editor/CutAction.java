/*
 * Editor cut command bound to Ctrl+X, forwarding to the pane's cutActionPerformed. Unlike copy, it
 * overrides isMakingSnapshot to return true, so performActionWrapper snapshots the pane before the
 * text is changed.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class CutAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "editor_cut";
	}

	public String getActionName() {
		return "Cut";
	}

	@Override
	public String getIconName() {
		return "cut.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	protected boolean isMakingSnapshot() {
		return true;
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().cutActionPerformed();
	}

}
