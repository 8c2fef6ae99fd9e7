package com.drametia.gui.popups;

import java.awt.Container;
import java.util.Collection;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Completion list that the SQL text pane adds to itself at the caret. It lists the items whose
 * text starts with the typed word, ignoring case, with the first one selected. The text pane keeps
 * the keyboard focus and moves the selection through moveUp and moveDown.
 */
public class CompletionPopup {

    /**
     * Items are kept in a TreeSet, so they are listed in their own order and each once.
     */
    protected Collection<CompletionPopupItem> completionItems = new TreeSet<CompletionPopupItem>();

    protected DefaultListModel<CompletionPopupItem> listModel = new DefaultListModel<CompletionPopupItem>();
    protected JList<CompletionPopupItem> list = new JList<CompletionPopupItem>(listModel);
    protected JScrollPane pane = new JScrollPane(list);

    protected int width;
    protected int height;

    public CompletionPopup(Collection<? extends CompletionPopupItem> completionItems, int visibleRowsCount, int width, int height) {
        setCompletionItems(completionItems);
        this.width = width;
        this.height = height;
        list.setVisibleRowCount(visibleRowsCount);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The text pane must keep the focus, because it handles the keys for the popup.
        list.setFocusable(false);
        pane.setFocusable(false);
        pane.setVisible(false);
    }

    public void setCompletionItems(Collection<? extends CompletionPopupItem> completionItems) {
        this.completionItems.clear();
        this.completionItems.addAll(completionItems);
    }

    /**
     * Shows, with its top-left corner at x, y of the text pane, the items that match word.
     */
    public void complete(int x, int y, String word) {
        listModel.clear();
        for (CompletionPopupItem completionItem : completionItems) {
            if (matches(completionItem, word)) {
                listModel.addElement(completionItem);
            }
        }
        select(0);
        pane.setBounds(x, y, width, height);
        pane.setVisible(true);
        pane.validate();
    }

    protected boolean matches(CompletionPopupItem completionItem, String word) {
        return completionItem.getText().regionMatches(true, 0, word, 0, word.length());
    }

    public JComponent getPane() {
        return pane;
    }

    public void hide() {
        pane.setVisible(false);
        Container parent = pane.getParent();
        if (parent != null) {
            parent.remove(pane);
            parent.repaint();
        }
    }

    public void moveUp(int rows) {
        select(list.getSelectedIndex() - rows);
    }

    public void moveDown(int rows) {
        select(list.getSelectedIndex() + rows);
    }

    /**
     * Selects the row at index, kept within the listed rows.
     */
    protected void select(int index) {
        if (!listModel.isEmpty()) {
            index = Math.max(0, Math.min(index, listModel.size() - 1));
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }

    public boolean canComplete() {
        return list.getSelectedIndex() >= 0;
    }

    /**
     * Returns the text to insert for the selected item, or null when none is selected.
     */
    public String getSelectedCompletionPopupItem() {
        CompletionPopupItem selectedItem = list.getSelectedValue();
        return selectedItem == null ? null : selectedItem.getCompletionText();
    }

    /**
     * Whether the inserted word takes the editor's keyword case.
     */
    public boolean changesCase() {
        return false;
    }
}
