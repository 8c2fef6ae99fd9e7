package com.drametia.gui.popups;

/**
 * A loaded database object, shown with the caption of its kind, e.g. "ORDERS (Table)".
 */
public class DBObjectsPopupItem extends CompletionPopupItem {

    protected String caption;

    public DBObjectsPopupItem(String name, String caption) {
        super(name);
        this.caption = caption;
    }

    public String toString() {
        return text + " (" + caption + ")";
    }
}
