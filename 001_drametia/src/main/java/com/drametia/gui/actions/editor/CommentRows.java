/*
 * Comments or uncomments editor text in one step: performAction hands the whole pane text and the
 * caret row's start index to a TextProcessor routine, chosen by whether a selection exists, then
 * writes back the returned Snapshot's text and caret position.
 */
package com.drametia.gui.actions.editor;

import com.drametia.gui.Utils;
import com.drametia.gui.custom.JTSQLDTextPane;
import com.drametia.gui.text.Snapshot;
import com.drametia.gui.text.TextProcessor;

import java.awt.event.KeyEvent;
import javax.swing.KeyStroke;

public class CommentRows extends EditorActionDefinition {

	@Override
	public void performAction() throws Exception {

		JTSQLDTextPane pane = editorFrame.getPane();

		Snapshot snapshot;
		// With no selection only the caret's row is processed. Otherwise the selected text and its
		// start go along with that row's start index.
		if (pane.getSelectedText() == null) {
			snapshot = TextProcessor.processRowComment(pane.getText(),
					Utils.findRowAtCaretStartIndex(pane, pane.getCaretPosition()));
		} else {
			snapshot = TextProcessor.processSelectionComment(pane.getText(), pane.getSelectedText(),
					pane.getSelectionStart(), Utils.findRowAtCaretStartIndex(pane, pane.getCaretPosition()));
		}
		// The text is replaced before the caret is placed, because setText swaps the document
		// content and would move a caret set earlier.
		pane.setText(snapshot.getText());
		pane.setCaretPosition(snapshot.getCaretPosition());
	}

	@Override
	public String getActionKey() {
		return "comment_row";
	}

	@Override
	public KeyStroke getDefaultKeyStroke() {
		return KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, KeyEvent.CTRL_MASK);
	}

	public String getActionName() {
		return "Comment/Uncomment";
	}
}
