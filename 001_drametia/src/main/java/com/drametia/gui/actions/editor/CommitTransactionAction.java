/*
 * Transaction commit command: Ctrl+F8 triggers performAction, which passes the request to the
 * bound editor pane's commitTransactionPerformed, while the remaining methods return the key,
 * label and icon that describe it.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class CommitTransactionAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "commit_transaction";
	}

	public String getActionName() {
		return "Commit Transaction";
	}

	@Override
	public String getIconName() {
		return "commit.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F8, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().commitTransactionPerformed();
	}

}
