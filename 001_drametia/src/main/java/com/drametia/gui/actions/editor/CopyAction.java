/*
 * Editor copy command bound to Ctrl+C; performAction forwards to the pane's copyActionPerformed,
 * and it keeps the inherited false from isMakingSnapshot, so no snapshot is taken first.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class CopyAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "editor_copy";
	}

	public String getActionName() {
		return "Copy";
	}

	@Override
	public String getIconName() {
		return "copy.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().copyActionPerformed();
	}

}
