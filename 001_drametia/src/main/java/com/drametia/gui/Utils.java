/*
 * Static helpers for the GUI, all stateless. isForbidden relies on isBreak to decide whether a
 * script's first "use" names a catalog other than the given one. The toolbar helpers turn a Swing
 * Action into a flat, fixed-size, icon-only button with a hover highlight. The caret helpers scan
 * a text pane one character at a time from the caret, treating space, tab and newline as word
 * separators; changeCase and selectWordAtCaret build on the start and end finders. Tree-node
 * removal is passed on to whatever IRemoveSubTree handlers MainPanel has registered.
 */
package com.drametia.gui;

import com.drametia.core.db.objects.impl.DBObject;
import com.drametia.core.db.objects.impl.MetaData;
import com.drametia.gui.custom.TSQLDTreeNodeI;
import com.drametia.gui.text.StyleProcessor;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

public class Utils {
    /**
     * True when the script switches to a catalog other than the given one. Only the first "use" in
     * the lowercased script is checked. It must start the script or follow ';' (blanks between
     * them allowed), and be followed by whitespace. Example: "select 1; USE tempdb" with catalog
     * "master" gives true. "use Master;" with catalog "MASTER" gives false.
     */
    public static boolean isForbidden(String sql, String catalog) {
        // Lowercasing here makes both the "use" search and the final name comparison
        // case-insensitive, and trimming puts a leading "use" at index 0.
        sql = sql.toLowerCase().trim();
        int sidx = sql.indexOf("use");
        // Math.max keeps substring valid when "use" is absent (sidx is -1). An empty prefix is
        // then checked at position -1, which isBreak treats as a break, so a script starting with
        // "use" passes.
        String beforeUse = sql.substring(0, Math.max(0, sidx)).trim();
        // Both sides of "use" must be breaks, so "select * from users; use x" finds "use" inside
        // "users", sees 'm' before it and returns false.
        if (0 <= sidx && isBreak(beforeUse, beforeUse.length() - 1, ";") && isBreak(sql,sidx + 3, "\t \n") ) {
            // A bare trailing "use" names no catalog, so it is not reported.
            if(sidx+3==sql.length()) {
                return false;
            }
            // Skips the one separator after "use" before trimming.
            String name = sql.substring(sidx + 3 + 1).trim();
            sidx = -1;
            String separators = "\t ;\n";
            // The scan starts at 1, so the name keeps its first character even if that character
            // is a separator. Example: "tempdb; go" stops at index 6, giving "tempdb".
            for(int i=1;i<name.length();i++) {
                if(isBreak(name, i, separators)) {
                    sidx = i;
                    break;
                }
            }
            if(-1!=sidx) {
                name = name.substring(0,sidx);
            }
            // A null catalog throws NullPointerException here.
            return !name.equals(catalog.toLowerCase());
        }
        return false;
    }

    /**
     * Covers whitespace and common punctuation; positions outside the string also count as breaks.
     */
    public static boolean isBreak(String s, int pos) {
    	String possible = "\t. :,?!@#$%^&*()_-+={}[]\"';<>/\\`\n";
    	return isBreak(s, pos, possible);
    }
    
    /**
     * Any position outside 0..length-1 is a break, so the ends of a string act as boundaries, and
     * '\r' counts whatever set is passed.
     */
    public static boolean isBreak(String s, int pos, String possible) {
        if (0 <= pos && pos <= s.length()-1) {
            return (0 <= possible.indexOf(s.charAt(pos)+"")) || '\r' == s.charAt(pos);
        } else {
            return true;
        }        
    }
    
    public static JMenuItem createMenuItem(Action action) {
        JMenuItem menuItem = new JMenuItem(action);
        // Clears the tooltip so the menu item does not show the action's short description.
        menuItem.setToolTipText(null);
        return menuItem;
    }
    
    public static JButton createToolBarButton(Action action) {
        return (JButton)initToolBarButton(new JButton(action),action);
    }
    
    public static JToggleButton createToggleToolBarButton(Action action) {
        return (JToggleButton)initToolBarButton(new JToggleButton(action),action);
    }
    
    /**
     * Blanks the text so only the icon shows. Any accelerator is appended to the tooltip, for
     * example "tip (Ctrl+S)", or "tip (F5)" when the modifiers text is empty and so no "+" is
     * added.
     */
    public static AbstractButton initToolBarButton(final AbstractButton button, Action action) {
        button.setText("");
        javax.swing.KeyStroke acceleratorKey = (javax.swing.KeyStroke) action.getValue("AcceleratorKey");
        if(null!=acceleratorKey) {
            String modifiersText = java.awt.event.KeyEvent.getKeyModifiersText(acceleratorKey.getModifiers());
            button.setToolTipText(
                button.getToolTipText() + " (" + ("".equals(modifiersText)?"":modifiersText+"+") + java.awt.event.KeyEvent.getKeyText(acceleratorKey.getKeyCode()) + ")");
        }
        // Drops any mnemonic taken from the action.
        button.setMnemonic(0);
        button.setContentAreaFilled(false);
        button.setFocusPainted(false);
        button.setBorderPainted(false);
        // The same 28x30 is set as minimum, preferred and maximum, so layouts can neither stretch
        // nor shrink the button.
        button.setMaximumSize(new Dimension(28, 30));
        button.setMinimumSize(new Dimension(28, 30));
        button.setPreferredSize(new Dimension(28, 30));
        button.addMouseListener(new java.awt.event.MouseListener() {
            public void mouseClicked(java.awt.event.MouseEvent e) {
            }
            public void mousePressed(java.awt.event.MouseEvent e) {
            }
            public void mouseReleased(java.awt.event.MouseEvent e) {
            }
            public void mouseEntered(java.awt.event.MouseEvent e) {
                AbstractButton button = (AbstractButton)e.getSource();
                // Highlights only enabled buttons. Exit clears the highlight unconditionally, so a
                // button disabled while hovered does not stay highlighted.
                if(button.isEnabled()) {
                    button.setBorderPainted(true);
                    button.setContentAreaFilled(true);                
                }
            }
            public void mouseExited(java.awt.event.MouseEvent e) {
                AbstractButton button = (AbstractButton)e.getSource();                
                button.setBorderPainted(false);
                button.setContentAreaFilled(false);                
            }
        });
        button.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                // The action can push a new "text" value into the button; resetting it here keeps
                // the button icon-only.
                if(evt.getPropertyName().equals("text")) {
                    ((AbstractButton)evt.getSource()).setText("");
                }
            }
        });
        return button;
    }
    
    public static JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        toolBar.setEnabled(false);
        toolBar.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
        // Minimum, preferred and maximum are all 1000x34, fixing the toolbar's size.
        toolBar.setMaximumSize(new Dimension(1000, 34));
        toolBar.setMinimumSize(new Dimension(1000, 34));
        toolBar.setPreferredSize(new Dimension(1000, 34));
        toolBar.setRequestFocusEnabled(false);
        return toolBar;
    }
    
    public static JSeparator createToolbarSeparator() {
        JSeparator separator = new JSeparator(JSeparator.VERTICAL);
        separator.setMaximumSize(new Dimension(2, 25));
        separator.setPreferredSize(new Dimension(2, 25));
        return separator;
    }
    
    /**
     * With no selection (null or blank), the word around the caret and its start are used instead.
     * Example: "select x" with the caret at 3 turns "select" at index 0 into "SELECT". The caret
     * is restored in finally even when the replacement throws.
     */
    public static void changeCase(JTextPane pane, boolean toUpperCase) throws BadLocationException {
        String selectedText = pane.getSelectedText();
        int caretPosition = pane.getCaretPosition();
        int startIndex = pane.getSelectionStart();
        try {
            if(isEmpty(selectedText)) {
                selectedText = getWordAtCaret(pane, caretPosition);
                startIndex = findWordAtCaretStartIndex(pane, caretPosition);
            }
            String casedWord = toUpperCase?selectedText.toUpperCase():selectedText.toLowerCase();
            StyleProcessor.changeCase(selectedText, casedWord, (DefaultStyledDocument)pane.getDocument(), startIndex);
        } finally {
            pane.setCaretPosition(caretPosition);
        }
    }
    
    public static void selectWordAtCaret(JTextPane pane) throws BadLocationException {
        int caretPosition = pane.getCaretPosition();
        pane.setSelectionStart(findWordAtCaretStartIndex(pane, caretPosition));
        // The end finder returns the last character of the word (inclusive), hence +1 for the
        // exclusive selection end.
        pane.setSelectionEnd(findWordAtCaretEndIndex(pane, caretPosition)+1);
    }
    
    /**
     * Returns the word's text from its start up to the caret, e.g. "sel" for "sel|ect", or "" when
     * the range cannot be read.
     */
    public static String getWordToCaret(JTextPane pane, int caretPosition) {
        try {
            int wordAtCaretStartIndex = findWordAtCaretStartIndex(pane, caretPosition);
            return pane.getText(wordAtCaretStartIndex, caretPosition - wordAtCaretStartIndex);
        } catch (BadLocationException e) {
            return "";
        }
    }
    
    public static String getWordAtCaret(JTextPane pane, int caretPosition) {
        try {
            int wordAtCaretStartIndex = findWordAtCaretStartIndex(pane, caretPosition);
            // Start and end are inclusive, so length is end - start + 1. In "ab cdef gh" with the
            // caret at 5: start is 3 and end is 6, giving "cdef".
            return pane.getText(wordAtCaretStartIndex, findWordAtCaretEndIndex(pane, caretPosition) - wordAtCaretStartIndex + 1);
        } catch (BadLocationException e) {
            return "";
        }
    }
    
    /**
     * Scans backward for '\n' and returns the index after it, or 0 on the first line.
     */
    public static int findRowAtCaretStartIndex(JTextPane pane, int caretPosition) throws BadLocationException {
        for (int i = caretPosition - 1; 0 <= i; i--) {
            if (isRowSeparator(pane.getText(i, 1))) {
                return i+1;
            }
        }
        return 0;
    }
    
    public static int findWordAtCaretStartIndex(JTextPane pane, int caretPosition) throws BadLocationException {
        // If the character just before the caret is a separator, the caret itself is returned as
        // the start.
        for (int i = caretPosition - 1; 0 <= i; i--) {
            if (isWordSeparator(pane.getText(i, 1))) {
                return i+1;
            }
        }        
        return 0;
    }
    
    public static int findWordAtCaretEndIndex(JTextPane pane, int caretPosition) {
        // Returns the index just before the first separator at or after the caret, using 0 rather
        // than -1 when that separator is at index 0. When a read fails or no separator is found,
        // it returns the caret position.
        for (int i = caretPosition; i <= pane.getText().length(); i++) {
            try {
                if (isWordSeparator(pane.getText(i, 1))) {
                    return 0==i?0:i-1;
                }
            } catch (BadLocationException e) {
                return caretPosition;
            }
        }        
        return caretPosition;
    }
    
    public static boolean isWordSeparator(String s) {
        // Unlike isBreak, '\r' is not a separator here.
        return " ".equals(s) || "\t".equals(s)|| isRowSeparator(s);
    }
    
    public static boolean isRowSeparator(String s) {
        return "\n".equals(s);
    }
    
    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty.
        return null==text || "".equals(text.trim());
    }
    
    public static boolean isEmpty(char [] text) {
        return null==text || 0==text.length;
    }
    
    public static boolean containsIgnoreCase(Collection<String> wordsCollection, String word) {
        for (String wordIgnoreCase: wordsCollection) {
            // A null word never matches, since equalsIgnoreCase(null) is false.
            if (wordIgnoreCase.equalsIgnoreCase(word)) {
               return true;
            }
        }
        return false;
    }
    
    public static boolean containsIgnoreCase(String [] wordsArray, String word) {
        for (int i=0; i<wordsArray.length; i++) {
            if (wordsArray[i].equalsIgnoreCase(word)) {
               return true;
            }
        }
        return false;
    }
    
    public static String getFolderCaption(Class<? extends DBObject> folderContentsClass) {
        // Pluralises the MetaData caption, e.g. "Table" becomes "Tables". A class without the
        // annotation throws NullPointerException.
        return folderContentsClass.getAnnotation(MetaData.class).caption() + "s";
    }

    public static String getFolderType(Class<? extends DBObject> folderContentsClass) {
        // Uses the class's simple name plus "s" as the folder type.
        return folderContentsClass.getSimpleName() + "s";
    }
    
    public static void removeNode(TSQLDTreeNodeI treeNode) {
        removeSubTree(treeNode,false);
    }    
    
    public static void removeNodeChildren(TSQLDTreeNodeI treeNode) {
        removeSubTree(treeNode,true);
    }
    
    public static void removeSubTree(TSQLDTreeNodeI treeNode, boolean removeChildrenOnly) {
        // Every registered handler gets the call; with none registered, nothing is removed.
        for(Object customAction:MainPanel.getCustomActions(MainPanel.IRemoveSubTree.class)) {
            ((MainPanel.IRemoveSubTree)customAction).removeSubTree(treeNode,removeChildrenOnly);
        }    
    }

}
