/*
 * A CompletionPopup that adds nothing; its constructor passes every argument to the superclass
 * unchanged.
 */
package com.drametia.gui.popups;

import java.util.Collection;

public class TemplatesPopup extends CompletionPopup {

    public TemplatesPopup(Collection<? extends CompletionPopupItem> completionItems, int visibleRowsCount, int width, int height) {
        super(completionItems, visibleRowsCount, width, height);
    }
}
