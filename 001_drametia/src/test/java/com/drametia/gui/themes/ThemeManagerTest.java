/*
 * Tests the themes menu, which it reaches by fixed position in the main frame's menu bar. It
 * clicks theme items on the event thread and checks the active look and feel, the Metal theme, and
 * what SettingsConfig saves. It then checks that ThemeManager.initLookAndfeel applies the saved
 * choice again. The choosing test ends by selecting Metal Ocean, the theme the listing test
 * expects to be selected.
 */
package com.drametia.gui.themes;

import static com.drametia.GuiTestSupport.edt;
import static com.drametia.GuiTestSupport.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.gui.configs.SettingsConfig;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

import org.junit.jupiter.api.Test;

class ThemeManagerTest {

    /**
     * The settings menu is the fourth menu and the themes submenu is its second component, so
     * moving either menu breaks this lookup.
     */
    private static JMenu themesMenu() throws Exception {
        JMenuBar menuBar = frame().getJMenuBar();
        JMenu settings = menuBar.getMenu(3);
        return (JMenu) settings.getMenuComponent(1);
    }

    /**
     * The inner loop runs only for the submenu whose text is the look and feel. A missing pair
     * fails with an AssertionError naming both.
     */
    private static JMenuItem item(String lookAndFeel, String theme) throws Exception {
        JMenu themes = themesMenu();
        for (int i = 0; i < themes.getItemCount(); i++) {
            JMenu subMenu = (JMenu) themes.getItem(i);
            for (int j = 0; lookAndFeel.equals(subMenu.getText()) && j < subMenu.getItemCount(); j++) {
                if (theme.equals(subMenu.getItem(j).getText())) {
                    return subMenu.getItem(j);
                }
            }
        }
        throw new AssertionError(lookAndFeel + " " + theme);
    }

    @Test
    void themesMenuListsEachLookAndFeelWithItsThemes() throws Exception {
        JMenu themes = themesMenu();
        List<String> lookAndFeels = new ArrayList<String>();
        for (int i = 0; i < themes.getItemCount(); i++) {
            lookAndFeels.add(themes.getItem(i).getText());
        }
        // The look and feel submenus must appear in exactly this order.
        assertEquals(List.of("Metal", "Substance", "Windows", "CDE/Motif"), lookAndFeels);
        for (String theme : new String[] {"Default", "Ocean", "Aqua", "Contrast", "Green"}) {
            item("Metal", theme);
        }
        assertTrue(item("Metal", "Ocean").isSelected());
    }

    @Test
    void aChosenThemeIsAppliedSavedAndRestoredAtStart() throws Exception {
        SettingsConfig settingsConfig = SettingsConfig.getInstance();
        try {
            edt(item("Metal", "Green")::doClick);
            assertEquals("Green", MetalLookAndFeel.getCurrentTheme().getName());
            // reload reads the saved file, so this checks the stored choice and not only the one
            // in memory.
            assertEquals(MetalLookAndFeel.class.getName(), settingsConfig.reload().getProperty("lookAndFeel"));
            assertEquals("Green", settingsConfig.getTheme());

            edt(item("Substance", "Default")::doClick);
            assertEquals("Substance", UIManager.getLookAndFeel().getName());
            // Under Substance, buttons use a plain 12-point font with no family name.
            assertEquals(new Font(null, Font.PLAIN, 12), UIManager.getFont("Button.font"));

            edt(item("CDE/Motif", "Default")::doClick);
            assertTrue(UIManager.getLookAndFeel() instanceof MotifLookAndFeel);

            // Each saved choice is applied again at the next start.
            edt(item("Windows", "Default")::doClick);
            assertEquals(WindowsLookAndFeel.class.getName(), settingsConfig.reload().getProperty("lookAndFeel"));
            // Motif is installed by hand so that initLookAndfeel has to change it; it then brings
            // back Windows, the choice saved last.
            edt(() -> UIManager.setLookAndFeel(new MotifLookAndFeel()));
            edt(ThemeManager::initLookAndfeel);
            assertEquals("Windows", UIManager.getLookAndFeel().getName());

            edt(item("Metal", "Default")::doClick);
            assertEquals("Default", settingsConfig.reload().getProperty("theme"));
            // Ocean is set by hand, so only the saved "Default" theme can make initLookAndfeel
            // install DefaultMetalTheme.
            MetalLookAndFeel.setCurrentTheme(new OceanTheme());
            edt(ThemeManager::initLookAndfeel);
            assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
            assertEquals(DefaultMetalTheme.class, MetalLookAndFeel.getCurrentTheme().getClass());
        } finally {
            // Selecting Ocean again leaves the look, the theme and the saved settings as the other
            // tests expect them.
            edt(item("Metal", "Ocean")::doClick);
        }
    }
}
