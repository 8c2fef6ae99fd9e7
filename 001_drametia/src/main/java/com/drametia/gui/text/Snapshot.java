package com.drametia.gui.text;

/**
 * The text of an editor and its caret position at one moment; kept by the undo and redo stacks
 * and returned by the TextProcessor methods.
 */
public class Snapshot {

    protected String text;
    protected int caretPosition;

    public Snapshot(String text, int caretPosition) {
        this.text = text;
        this.caretPosition = caretPosition;
    }

    public String getText() {
        return text;
    }

    public int getCaretPosition() {
        return caretPosition;
    }
}
