/*
 * Query execution command on plain F5, forwarding to the pane's executeActionPerformed. It is the
 * only one of these editor actions that overrides lockInteraction, returning false.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class ExecuteQueryAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "execute";
	}

	public String getActionName() {
		return "Execute Query";
	}

	@Override
	public String getIconName() {
		return "execute.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
	}

	@Override
	public boolean lockInteraction() {
		return false;
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().executeActionPerformed();
	}
}
