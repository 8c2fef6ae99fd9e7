package com.drametia.gui.popups;

/**
 * One entry of a completion popup: its text is matched against the typed word and inserted when
 * chosen. Items order themselves by the text they show.
 */
public class CompletionPopupItem implements Comparable<CompletionPopupItem> {

    protected String text;

    public CompletionPopupItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getCompletionText() {
        return text;
    }

    public String toString() {
        return text;
    }

    public int compareTo(CompletionPopupItem completionPopupItem) {
        return toString().compareTo(completionPopupItem.toString());
    }
}
