/*
 * Tests the preferences and find/replace dialogs against one shared query editor, opened once on
 * the "dialogs" schema before all tests. Each test sets its own text in the pane first. It then
 * drives a dialog by setting its fields and clicking its buttons on the event thread, and checks
 * the pane's text, its selection, or the saved settings file.
 */
package com.drametia.gui.forms;

import static com.drametia.GuiTestSupport.answer;
import static com.drametia.GuiTestSupport.connectAndLoadSchema;
import static com.drametia.GuiTestSupport.edt;
import static com.drametia.GuiTestSupport.frame;
import static com.drametia.GuiTestSupport.newEditor;
import static com.drametia.GuiTestSupport.openDialog;
import static com.drametia.GuiTestSupport.perform;
import static com.drametia.GuiTestSupport.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.gui.actions.tree.NewQueryAction;
import com.drametia.gui.configs.SettingsConfig;
import com.drametia.gui.custom.JTSQLDTextPane;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EditorDialogsTest {

    /**
     * The pane is shared by both tests, so each test resets its text before use and the
     * preferences test puts the settings back when it ends.
     */
    private static JTSQLDTextPane pane;

    @BeforeAll
    static void openEditor() throws Exception {
        select(connectAndLoadSchema("dialogs"));
        pane = newEditor(() -> perform(NewQueryAction.class)).getPane();
    }

    @Test
    void preferencesAreSavedAndAppliedToTheEditor() throws Exception {
        edt(() -> pane.setText("select 1 from orders"));
        SettingsConfig settingsConfig = SettingsConfig.getInstance();
        try {
            edt(() -> {
                SettingsDialog dialog = new SettingsDialog(frame(), pane);
                dialog.jcbKeywordCase.setSelectedIndex(SettingsConfig.KEYWORDCASE_FIRST_LETTER);
                dialog.jsTabSize.setValue(8);
                dialog.skipLoadingCheckBoxes.get(SettingsConfig.SKIP_LOADING_VIEW).setSelected(true);
                dialog.jbOK.doClick();
            });
            // First-letter keyword case capitalises only the keywords, select and from; the table
            // name orders is left as typed.
            assertEquals("Select 1 From orders", pane.getText());
            Properties saved = new Properties();
            try (FileInputStream in = new FileInputStream("config/settings.xml")) {
                saved.loadFromXML(in);
            }
            assertEquals("2", saved.getProperty("keywordCase"));
            assertEquals("8", saved.getProperty("tabSize"));
            // The skip set is saved as the names of the skipped kinds, here only View.
            assertEquals("View", saved.getProperty("skipLoadingObjects"));
        } finally {
            // The shared settings are reset to upper case, a tab size of 4 and no skipped objects,
            // then saved. The pane reloads them, so later tests and the saved file start from
            // these values.
            settingsConfig.setKeywordCase(SettingsConfig.KEYWORDCASE_UPPER_CASE);
            settingsConfig.setTabSize("4");
            settingsConfig.setSkipLoadingObjects(Set.of());
            settingsConfig.save();
            edt(pane::loadSettings);
        }
    }

    @Test
    void findAndReplace() throws Exception {
        edt(() -> {
            pane.setText("a from x from y");
            pane.setCaretPosition(0);
        });
        FindReplaceDialog dialog = new FindReplaceDialog(frame(), pane);
        edt(() -> {
            dialog.jtfFind.setText("FROM");
            dialog.jbFindNext.doClick();
        });
        // Search ignores case unless Match Case is on, so "FROM" matches "from" at index 2 of "a
        // from x from y".
        assertEquals(2, pane.getSelectionStart());
        edt(dialog.jbFindNext::doClick);
        // The next search starts after the current match and finds the second "from", at index 9.
        assertEquals(9, pane.getSelectionStart());
        // A third search finds no match after index 9 and reports the text that was searched for.
        assertEquals("\"FROM\" was not found.", answer(openDialog(dialog.jbFindNext::doClick), JOptionPane.OK_OPTION));

        edt(() -> {
            pane.setText("x1 x2 X3");
            dialog.jtfFind.setText("x");
            dialog.jtfReplace.setText("y");
            // With Match Case on, Replace All changes only the lower-case x, and X3 is kept.
            dialog.jcbMatchCase.setSelected(true);
            dialog.jbReplaceAll.doClick();
        });
        assertEquals("y1 y2 X3", pane.getText());
        edt(() -> {
            // Index 6 of "y1 y2 X3" is the X. Replace changes the selected text, even though Match
            // Case is off, and its search for a further match then reports that none was found.
            pane.select(6, 7);
            dialog.jcbMatchCase.setSelected(false);
        });
        assertTrue(answer(openDialog(dialog.jbReplace::doClick), JOptionPane.OK_OPTION).toString().contains("not found"));
        assertEquals("y1 y2 y3", pane.getText());
        edt(dialog::dispose);
    }
}
