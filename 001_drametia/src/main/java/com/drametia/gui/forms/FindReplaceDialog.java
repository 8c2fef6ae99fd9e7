/*
 * Finds, replaces one or replaces all occurrences of a literal text in a JTSQLDTextPane from a
 * dialog that is not modal, so the editor stays usable while it is open. Every action compiles the
 * find field through getPattern and reads the text through getPaneText. findNext searches forward
 * from the end of the selection and does not wrap around. replace and replaceAll take a snapshot
 * on the pane before changing its text and call applySyntaxCase afterwards. An empty find field,
 * or no match, leads to the "not found" message.
 */
package com.drametia.gui.forms;

import com.drametia.gui.custom.JTSQLDTextPane;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Logger;

/**
 * Finds text in an editor pane after the caret and selects it, replaces the selected occurrence or
 * every occurrence. Text that is not found is said so.
 */
public class FindReplaceDialog extends FormDialog {

    private static Logger logger = Logger.getLogger(FindReplaceDialog.class);

    /**
     * The editor that is searched and changed.
     */
    protected JTSQLDTextPane pane;

    protected JTextField jtfFind = new JTextField(20);
    protected JTextField jtfReplace = new JTextField(20);
    protected JCheckBox jcbMatchCase = new JCheckBox("Match case");
    protected JButton jbFindNext;
    protected JButton jbReplace;
    protected JButton jbReplaceAll;

    /**
     * The false argument makes the dialog modeless.
     */
    public FindReplaceDialog(Frame owner, JTSQLDTextPane pane) {
        super(owner, "Find/Replace", false);
        this.pane = pane;
        initComponents();
    }

    /**
     * Find Next is the first button, so Enter runs it. Close only disposes of the dialog.
     */
    protected void initComponents() {
        addField("Find:", jtfFind);
        addField("Replace with:", jtfReplace);
        addField("", jcbMatchCase);
        jbFindNext = addButton("Find Next", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                findNext();
            }
        });
        jbReplace = addButton("Replace", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                replace();
            }
        });
        jbReplaceAll = addButton("Replace All", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                replaceAll();
            }
        });
        addButton("Close", closeListener);
    }

    /**
     * The searched text as a literal, ignoring case unless Match case is ticked.
     */
    protected Pattern getPattern() {
        // Pattern.quote makes regex characters literal, so "a.b" matches only "a.b" and not "axb".
        // UNICODE_CASE extends case folding beyond ASCII letters.
        return Pattern.compile(Pattern.quote(jtfFind.getText()), jcbMatchCase.isSelected() ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /**
     * The pane's text with the document's offsets.
     */
    protected String getPaneText() throws BadLocationException {
        return pane.getDocument().getText(0, pane.getDocument().getLength());
    }

    /**
     * Selects the first occurrence after the caret, or says that there is none.
     */
    protected void findNext() {
        try {
            Matcher matcher = getPattern().matcher(getPaneText());
            // The empty check is needed because an empty pattern matches everywhere with zero
            // length. find(int) resets the matcher and starts at the offset, so repeated calls
            // move forward: in "ab ab", searching for "ab" with the caret at 0 selects 0–2, then
            // 3–5, and then reports not found.
            if (!jtfFind.getText().isEmpty() && matcher.find(pane.getSelectionEnd())) {
                pane.select(matcher.start(), matcher.end());
                // Keeps the selection visible while the keyboard focus stays in this dialog.
                pane.getCaret().setSelectionVisible(true);
                return;
            }
        } catch (BadLocationException e) {
            // A failed text read is logged and then reported as not found.
            logger.warn(e);
        }
        notFound();
    }

    protected void notFound() {
        JOptionPane.showMessageDialog(this, "\"" + jtfFind.getText() + "\" was not found.", "Find", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Replaces the selection when it is an occurrence, then finds the next one.
     */
    protected void replace() {
        String selectedText = pane.getSelectedText();
        // matches() requires the whole selection to be an occurrence, so a selection that only
        // contains the text is left alone.
        if (selectedText != null && getPattern().matcher(selectedText).matches()) {
            pane.makeSnapshot();
            pane.replaceSelection(jtfReplace.getText());
            pane.applySyntaxCase();
        }
        // After replaceSelection the caret sits at the end of the inserted text, so the search
        // continues after it.
        findNext();
    }

    protected void replaceAll() {
        try {
            String text = getPaneText();
            Matcher matcher = getPattern().matcher(text);
            // The check comes before the snapshot, so a search that finds nothing leaves no undo
            // step.
            if (jtfFind.getText().isEmpty() || !matcher.find()) {
                notFound();
                return;
            }
            pane.makeSnapshot();
            // quoteReplacement makes "$" and "\" in the replacement literal, so "$1" is inserted
            // as typed rather than read as a group.
            pane.setText(matcher.replaceAll(Matcher.quoteReplacement(jtfReplace.getText())));
            pane.applySyntaxCase();
        } catch (BadLocationException e) {
            logger.warn(e);
        }
    }
}
