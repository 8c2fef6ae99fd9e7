package com.drametia.gui.popups;

import java.util.ArrayList;

/**
 * Describes the table named at the caret: the text pane sets the table's columns as its items
 * before each completion. It lists them all and inserts nothing.
 */
public class DescribeDBObjectPopup extends CompletionPopup {

    public DescribeDBObjectPopup(int visibleRowsCount, int width, int height) {
        super(new ArrayList<CompletionPopupItem>(), visibleRowsCount, width, height);
    }

    protected boolean matches(CompletionPopupItem completionItem, String word) {
        return true;
    }

    public boolean canComplete() {
        return false;
    }
}
