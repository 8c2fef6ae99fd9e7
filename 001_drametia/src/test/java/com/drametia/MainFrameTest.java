package com.drametia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.license.LicenseManager;
import com.drametia.license.LicenseReadException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class MainFrameTest {

    @Test
    void startShowsTreeMenusAndToolbar() throws Exception {
        MainFrame frame = GuiTestSupport.frame();
        assertTrue(frame.isShowing());
        assertEquals("Connections", String.valueOf(GuiTestSupport.root().getUserObject()));
        JMenuBar menuBar = frame.getJMenuBar();
        List<String> menus = new ArrayList<String>();
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menus.add(menuBar.getMenu(i).getText());
        }
        assertEquals(List.of("File", "Connection", "View", "Settings", "Help"), menus);
        JToolBar toolBar = GuiTestSupport.find(frame.getContentPane(), JToolBar.class).get(0);
        assertEquals(9, GuiTestSupport.find(toolBar, JButton.class).size());
    }

    @Test
    void licenceCheckRefusesWithoutAKey() {
        assertThrows(LicenseReadException.class, LicenseManager::getLicenseKey);
    }
}
