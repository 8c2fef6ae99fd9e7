/*
 * Hands its items, row count and size to CompletionPopup and changes nothing else.
 */
package com.drametia.gui.popups;

import java.util.Collection;

public class TypesPopup extends CompletionPopup {

    public TypesPopup(Collection<? extends CompletionPopupItem> completionItems, int visibleRowsCount, int width, int height) {
        super(completionItems, visibleRowsCount, width, height);
    }
}
