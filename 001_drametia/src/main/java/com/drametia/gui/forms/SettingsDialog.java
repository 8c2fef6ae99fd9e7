/*
 * Edits the saved preferences: keyword case, editor font, tab size, and which object kinds are
 * skipped when loading. The constructor reads every value from the SettingsConfig instance into
 * the controls, and initComponents lays them out. okActionPerformed writes the controls back into
 * that config and saves it. Only after the save succeeds does it push the keyword case and the
 * reloaded settings to the pane, if one was given, and close the dialog.
 */
package com.drametia.gui.forms;

import com.drametia.gui.configs.SettingsConfig;
import com.drametia.gui.custom.JTSQLDTextPane;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

/**
 * Preferences: keyword case, editor font, tab size and the folders to skip loading. OK saves them
 * and applies them at once to the given editor pane, when there is one.
 */
public class SettingsDialog extends FormDialog {

    private static Logger logger = Logger.getLogger(SettingsDialog.class);

    /**
     * May be null; settings are then only saved.
     */
    protected JTSQLDTextPane pane;
    /**
     * The same instance is read in the constructor and written on OK.
     */
    protected SettingsConfig settingsConfig;

    /**
     * Indexes are the SettingsConfig keyword case values.
     */
    protected JComboBox<String> jcbKeywordCase = new JComboBox<String>(new String[] {"lower case", "UPPER CASE", "First letter"});
    /**
     * A font as Font.decode reads it, e.g. "Monospaced-PLAIN-12".
     */
    protected JTextField jtfEditorFont = new JTextField(20);
    /**
     * Built in the constructor because its model needs the stored tab size.
     */
    protected JSpinner jsTabSize;
    /**
     * Skip-loading checkboxes keyed by the SettingsConfig name of the object kind.
     */
    protected Map<String, JCheckBox> skipLoadingCheckBoxes = new LinkedHashMap<String, JCheckBox>();
    protected JButton jbOK;

    /**
     * An IOException while the settings are read reaches the caller, and no dialog is built.
     */
    public SettingsDialog(Frame owner, JTSQLDTextPane pane) throws IOException {
        super(owner, "Preferences", true);
        this.pane = pane;
        settingsConfig = SettingsConfig.getInstance();

        // The stored value must be 0, 1 or 2, because JComboBox throws IllegalArgumentException
        // for an index outside its items.
        jcbKeywordCase.setSelectedIndex(settingsConfig.getKeywordCase());
        jtfEditorFont.setText(settingsConfig.getEditorFont());
        // Allows 1 to 32 in steps of 1. SpinnerNumberModel throws IllegalArgumentException when
        // the stored value lies outside that range, for example 40.
        jsTabSize = new JSpinner(new SpinnerNumberModel(settingsConfig.getTabSize(), 1, 32, 1));
        // LinkedHashMap keeps this insertion order, so the rows appear as Tables, Views, Stored
        // Procedures, Functions.
        skipLoadingCheckBoxes.put(SettingsConfig.SKIP_LOADING_TABLE, new JCheckBox("Tables"));
        skipLoadingCheckBoxes.put(SettingsConfig.SKIP_LOADING_VIEW, new JCheckBox("Views"));
        skipLoadingCheckBoxes.put(SettingsConfig.SKIP_LOADING_STORED_PROCEDURE, new JCheckBox("Stored Procedures"));
        skipLoadingCheckBoxes.put(SettingsConfig.SKIP_LOADING_FUNCTION, new JCheckBox("Functions"));
        Set<String> skipLoadingObjects = settingsConfig.getSkipLoadingObjects();
        // Ticks each box whose kind is in the stored set, and leaves the others unticked.
        for (String objectKind : skipLoadingCheckBoxes.keySet()) {
            skipLoadingCheckBoxes.get(objectKind).setSelected(skipLoadingObjects.contains(objectKind));
        }
        initComponents();
    }

    /**
     * Only the first checkbox row gets the "Skip loading:" label; the later rows get empty labels
     * so the boxes line up in the field column.
     */
    protected void initComponents() {
        addField("Keyword case:", jcbKeywordCase);
        addField("Editor font:", jtfEditorFont);
        addField("Tab size:", jsTabSize);
        String label = "Skip loading:";
        for (JCheckBox checkBox : skipLoadingCheckBoxes.values()) {
            addField(label, checkBox);
            label = "";
        }
        // Added first, so Enter presses OK.
        jbOK = addButton("OK", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okActionPerformed();
            }
        });
        addButton("Cancel", closeListener);
    }

    protected void okActionPerformed() {
        // The combo box index is stored as the keyword case value as it is.
        int keywordCase = jcbKeywordCase.getSelectedIndex();
        settingsConfig.setKeywordCase(keywordCase);
        settingsConfig.setEditorFont(jtfEditorFont.getText());
        // The spinner value is stored as text, for example "4".
        settingsConfig.setTabSize(String.valueOf(jsTabSize.getValue()));
        // Built fresh from the ticked boxes, so it replaces the stored set entirely.
        Set<String> skipLoadingObjects = new HashSet<String>();
        for (String objectKind : skipLoadingCheckBoxes.keySet()) {
            if (skipLoadingCheckBoxes.get(objectKind).isSelected()) {
                skipLoadingObjects.add(objectKind);
            }
        }
        settingsConfig.setSkipLoadingObjects(skipLoadingObjects);
        try {
            settingsConfig.save();
            // The pane is updated only after a successful save; an IOException shows a warning and
            // keeps the dialog open.
            if (pane != null) {
                pane.setKeywordCase(keywordCase);
                pane.loadSettings();
            }
            dispose();
        } catch (IOException e) {
            logger.warn(e);
            JOptionPane.showMessageDialog(this, e, "Warning", JOptionPane.WARNING_MESSAGE);
        }
    }
}
