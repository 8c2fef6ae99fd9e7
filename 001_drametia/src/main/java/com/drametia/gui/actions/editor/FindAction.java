/*
 * Each run builds a new FindReplaceDialog owned by MainFrame.getInstance() and tied to this
 * editor's pane, then packs and shows it.
 */
package com.drametia.gui.actions.editor;

import com.drametia.MainFrame;
import com.drametia.gui.forms.FindReplaceDialog;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class FindAction extends EditorActionDefinition {

	/**
	 * There is no getActionKey override here, unlike the other actions, so the inherited key is
	 * used.
	 */
	public String getActionName() {
		return "Find...";
	}

	@Override
	public String getIconName() {
		return "find.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		FindReplaceDialog dialog = new FindReplaceDialog(MainFrame.getInstance(), editorFrame.getPane());
		dialog.pack();
		dialog.setVisible(true);
	}
}
