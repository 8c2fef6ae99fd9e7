/*
 * Transaction rollback command: Ctrl+F7 runs performAction, which forwards to the pane's
 * rollbackTransactionPerformed; with start on Ctrl+F6 and commit on Ctrl+F8, the three transaction
 * actions sit on adjacent keys.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class RollbackTransactionAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "rollback_transaction";
	}

	public String getActionName() {
		return "Rollback Transaction";
	}

	@Override
	public String getIconName() {
		return "rollback.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F7, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().rollbackTransactionPerformed();
	}

}
