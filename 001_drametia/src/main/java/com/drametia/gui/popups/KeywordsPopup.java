package com.drametia.gui.popups;

import java.util.Collection;

/**
 * SQL keywords: the inserted keyword takes the editor's keyword case.
 */
public class KeywordsPopup extends CompletionPopup {

    public KeywordsPopup(Collection<? extends CompletionPopupItem> completionItems, int visibleRowsCount, int width, int height) {
        super(completionItems, visibleRowsCount, width, height);
    }

    public boolean changesCase() {
        return true;
    }
}
