/*
 * Ctrl+W action whose performAction passes the editor pane to Utils.selectWordAtCaret; it declares
 * no icon, so getIconName comes from the base class.
 */
package com.drametia.gui.actions.editor;

import com.drametia.gui.Utils;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class SelectWordAtCaret extends EditorActionDefinition {

	@Override
	public void performAction() throws Exception {
		Utils.selectWordAtCaret(editorFrame.getPane());
	}

	@Override
	public String getActionKey() {
		return "select_word_at_caret";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK);
	}

	public String getActionName() {
		return "Select Word At Caret";
	}
}
