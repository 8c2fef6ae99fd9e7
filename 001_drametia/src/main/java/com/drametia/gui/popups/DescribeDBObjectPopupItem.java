package com.drametia.gui.popups;

/**
 * A column of the described table with its description, e.g. "NOTE VARCHAR(20), not null".
 */
public class DescribeDBObjectPopupItem extends CompletionPopupItem {

    protected String description;

    public DescribeDBObjectPopupItem(String name, String description) {
        super(name);
        this.description = description;
    }

    public String toString() {
        return text + " " + description;
    }
}
