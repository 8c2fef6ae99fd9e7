package com.drametia.gui;

import com.drametia.gui.actions.editor.EditorActionDefinition;

import javax.swing.KeyStroke;

/**
 * An extra editor action, as a jar in lib/actions/ holds it (ExtraActionsTest makes that jar).
 */
public class SampleExtraAction extends EditorActionDefinition {

    public String getActionName() {
        return "Sample Extra Action";
    }

    public KeyStroke getDefaultKeyStroke() {
        return null;
    }

    public void performAction() {
        editorFrame.getPane().setText("extra");
    }
}
