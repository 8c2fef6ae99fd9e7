/*
 * Passes its items, row count and size unchanged to CompletionPopup and adds no behaviour of its
 * own.
 */
package com.drametia.gui.popups;

import java.util.Collection;

public class DBObjectsPopup extends CompletionPopup {

    public DBObjectsPopup(Collection<? extends CompletionPopupItem> completionItems, int visibleRowsCount, int width, int height) {
        super(completionItems, visibleRowsCount, width, height);
    }
}
