/*
 * Stop command on Ctrl+F5, next to plain F5 for ExecuteQueryAction; performAction forwards to the
 * pane's stopQueryPerformed, and the rest describes the action.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class StopQueryAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "stop_query";
	}

	public String getActionName() {
		return "Stop Query";
	}

	@Override
	public String getIconName() {
		return "stop.png";
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().stopQueryPerformed();
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F5, KeyEvent.CTRL_DOWN_MASK);
	}

}
