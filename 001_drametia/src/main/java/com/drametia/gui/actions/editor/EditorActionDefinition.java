/*
 * Base for actions tied to one editor: performActionWrapper snapshots the pane when
 * isMakingSnapshot says so, runs the inherited wrapper, then applies syntax case.
 */
package com.drametia.gui.actions.editor;

import com.drametia.gui.EditorFrame;
import com.drametia.gui.actions.DefaultActionDefinition;
import com.drametia.gui.custom.JTSQLDTextPane;

import javax.swing.Action;

public abstract class EditorActionDefinition extends DefaultActionDefinition {

	protected EditorFrame editorFrame;

	/**
	 * Must be called before the action fires, as the wrapper dereferences editorFrame; returns
	 * this so creation and binding can be chained.
	 */
	public EditorActionDefinition init(EditorFrame editorFrame) {
		this.editorFrame = editorFrame;
		return this;
	}

	protected boolean isMakingSnapshot() {
		return false;
	}

	@Override
	public void performActionWrapper(Action action) {
		JTSQLDTextPane pane = editorFrame.getPane();
		if (isMakingSnapshot()) {
			pane.makeSnapshot();
		}

		super.performActionWrapper(action);

		pane.applySyntaxCase();
	}
}
