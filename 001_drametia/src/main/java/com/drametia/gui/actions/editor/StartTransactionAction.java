/*
 * Transaction start command on Ctrl+F6: performAction forwards to the pane's
 * startTransactionPerformed, and the other methods supply its key, label and begin icon for the
 * action.
 */
package com.drametia.gui.actions.editor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class StartTransactionAction extends EditorActionDefinition {

	@Override
	public String getActionKey() {
		return "start_transaction";
	}

	public String getActionName() {
		return "Start Transaction";
	}

	@Override
	public String getIconName() {
		return "begin.png";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_F6, KeyEvent.CTRL_DOWN_MASK);
	}

	@Override
	public void performAction() throws Exception {
		editorFrame.getPane().startTransactionPerformed();
	}

}
