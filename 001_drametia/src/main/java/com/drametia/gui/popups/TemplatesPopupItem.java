package com.drametia.gui.popups;

/**
 * A template, listed and matched by its name; choosing it inserts the template's text.
 */
public class TemplatesPopupItem extends CompletionPopupItem {

    protected String template;

    public TemplatesPopupItem(String name, String template) {
        super(name);
        this.template = template;
    }

    public String getCompletionText() {
        return template;
    }
}
