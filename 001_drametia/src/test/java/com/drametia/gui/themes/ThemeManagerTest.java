package com.drametia.gui.themes;

import static com.drametia.GuiTestSupport.edt;
import static com.drametia.GuiTestSupport.frame;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.gui.configs.SettingsConfig;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.Test;

class ThemeManagerTest {

    private static JMenu themesMenu() throws Exception {
        JMenuBar menuBar = frame().getJMenuBar();
        JMenu settings = menuBar.getMenu(3);
        return (JMenu) settings.getMenuComponent(1);
    }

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
            assertEquals(MetalLookAndFeel.class.getName(), settingsConfig.reload().getProperty("lookAndFeel"));
            assertEquals("Green", settingsConfig.getTheme());

            edt(item("Windows", "Default")::doClick);
            assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
            assertEquals("Green", settingsConfig.reload().getProperty("theme"));

            edt(item("Substance", "Default")::doClick);
            assertEquals("Substance", UIManager.getLookAndFeel().getName());
            assertEquals(new Font(null, Font.PLAIN, 12), UIManager.getFont("Button.font"));

            edt(item("CDE/Motif", "Default")::doClick);
            assertTrue(UIManager.getLookAndFeel() instanceof MotifLookAndFeel);

            settingsConfig.setLookAndFeel(MetalLookAndFeel.class.getName());
            settingsConfig.setTheme("Green");
            edt(ThemeManager::initLookAndfeel);
            assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
            assertEquals("Green", MetalLookAndFeel.getCurrentTheme().getName());
        } finally {
            edt(item("Metal", "Ocean")::doClick);
        }
    }
}
