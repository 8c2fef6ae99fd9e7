/*
 * F3 action under key search_next whose performAction builds, packs and shows a new
 * FindReplaceDialog for the pane, the same steps FindAction takes.
 */
package com.drametia.gui.actions.editor;

import com.drametia.MainFrame;
import com.drametia.gui.forms.FindReplaceDialog;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class FindNextAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "search_next";
	}

	public String getActionName() {
		return "Find Next";
	}

	@Override
	public String getIconName() {
		return "page_find.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
	}

	@Override
	public void performAction() throws Exception {
		// A fresh dialog is made on each press; pack sizes it to its contents before setVisible
		// shows it.
		FindReplaceDialog dialog = new FindReplaceDialog(MainFrame.getInstance(), editorFrame.getPane());
		dialog.pack();
		dialog.setVisible(true);
	}
}
