package com.drametia.gui.forms;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * Base of the dialogs in this package: labelled fields in two columns above a row of buttons. The
 * first button is pressed by Enter, and Escape closes the dialog.
 */
public class FormDialog extends JDialog {

    protected JPanel fieldsPanel = new JPanel(new GridLayout(0, 2, 5, 5));
    protected JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

    /**
     * Disposes of the dialog.
     */
    protected ActionListener closeListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            dispose();
        }
    };

    public FormDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(fieldsPanel, BorderLayout.CENTER);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        getRootPane().registerKeyboardAction(closeListener, KeyStroke.getKeyStroke("ESCAPE"), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Sizes the dialog to its contents and centres it on its owner.
     */
    public void pack() {
        super.pack();
        setLocationRelativeTo(getOwner());
    }

    protected void addField(String label, JComponent field) {
        fieldsPanel.add(new JLabel(label));
        fieldsPanel.add(field);
    }

    protected JButton addButton(String text, ActionListener actionListener) {
        JButton button = new JButton(text);
        button.addActionListener(actionListener);
        if (getRootPane().getDefaultButton() == null) {
            getRootPane().setDefaultButton(button);
        }
        buttonsPanel.add(button);
        return button;
    }
}
