/*
 * Drives the application's main window through GuiTestSupport, which supplies the shared frame,
 * runs code on the event dispatch thread and performs actions by their class. The tests check the
 * startup layout (tree root label, five menus in order, nine toolbar buttons) and that reading the
 * licence fails with no key present. They also check that hiding and showing the tree brings back
 * the divider, and that closing stores bounds and divider for initBounds and Serialize to read
 * back. Last, the help actions must hand their addresses to the desktop browser, and About must
 * report the licence failure.
 */
package com.drametia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.core.Serialize;
import com.drametia.gui.Const;
import com.drametia.gui.actions.IActionDefinition;
import com.drametia.gui.actions.editor.help.HelpAboutAction;
import com.drametia.gui.actions.editor.help.HelpBuyLicenseAction;
import com.drametia.gui.actions.editor.help.HelpHomePageAction;
import com.drametia.gui.actions.editor.help.HelpReportBugAction;
import com.drametia.gui.actions.editor.help.HelpTopicsAction;
import com.drametia.gui.actions.editor.help.HelpUpdatesAction;
import com.drametia.gui.actions.global.ToggleHideShowTreeAction;
import com.drametia.license.LicenseManager;
import com.drametia.license.LicenseReadException;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class MainFrameTest {

    @Test
    void startShowsTreeMenusAndToolbar() throws Exception {
        MainFrame frame = GuiTestSupport.frame();
        assertTrue(frame.isShowing());
        // String.valueOf turns a null user object into "null", so a missing label fails the
        // assertion instead of throwing.
        assertEquals("Connections", String.valueOf(GuiTestSupport.root().getUserObject()));
        JMenuBar menuBar = frame.getJMenuBar();
        List<String> menus = new ArrayList<String>();
        // Menu texts are collected in bar order, so the list comparison checks both the names and
        // their order.
        for (int i = 0; i < menuBar.getMenuCount(); i++) {
            menus.add(menuBar.getMenu(i).getText());
        }
        assertEquals(List.of("File", "Connection", "View", "Settings", "Help"), menus);
        JToolBar toolBar = GuiTestSupport.find(frame.getContentPane(), JToolBar.class).get(0);
        // Nine buttons are expected on the first toolbar that find returns under the content pane.
        assertEquals(9, GuiTestSupport.find(toolBar, JButton.class).size());
    }

    @Test
    void licenceCheckRefusesWithoutAKey() {
        // With no licence key available, getLicenseKey throws LicenseReadException rather than
        // returning a value.
        assertThrows(LicenseReadException.class, LicenseManager::getLicenseKey);
    }

    @Test
    void treeTogglesAndTheLayoutIsRemembered() throws Exception {
        MainFrame frame = GuiTestSupport.frame();
        JSplitPane splitPane = frame.getMainPanel().jSplitPane1;
        // These bounds differ from the 300x300 the frame is later moved to, so matching them after
        // initBounds can only come from saved state.
        Rectangle bounds = new Rectangle(40, 50, 640, 480);
        // A one-element array lets the lambda run on the event dispatch thread hand the bounds
        // back, since a lambda can only capture effectively final locals.
        Rectangle[] restored = new Rectangle[1];
        // The window system answers each move later, from a thread of its own, and sets the
        // frame's location again then: it catches up before each step that reads the layout.
        Robot robot = new Robot();
        robot.waitForIdle();
        GuiTestSupport.edt(() -> frame.setBounds(bounds));
        robot.waitForIdle();
        GuiTestSupport.edt(() -> splitPane.setDividerLocation(120));
        GuiTestSupport.perform(ToggleHideShowTreeAction.class);
        // A hidden tree leaves the divider at the left edge; the check accepts a location of 0 or
        // 1.
        assertTrue(splitPane.getDividerLocation() <= 1, "collapsed");
        GuiTestSupport.perform(ToggleHideShowTreeAction.class);
        // The second toggle brings back the 120 set before hiding, so the action keeps the last
        // divider location rather than picking a default.
        assertEquals(120, splitPane.getDividerLocation());

        GuiTestSupport.edt(() -> {
            for (WindowListener listener : frame.getWindowListeners()) {
                // Each listener's windowClosing is called directly with a null event, which saves
                // state without closing the frame; the listeners are expected to ignore the event
                // argument.
                listener.windowClosing(null);
            }
            // Moving the frame after the save makes sure the bounds seen later come from stored
            // values and not from the window as it was.
            frame.setBounds(0, 0, 300, 300);
        });
        robot.waitForIdle();
        GuiTestSupport.edt(() -> {
            // Restoring and reading happen in one task on the event dispatch thread, so no other
            // event can move the frame in between.
            frame.initBounds();
            restored[0] = frame.getBounds();
        });
        assertEquals(bounds, restored[0]);
        // The divider saved at closing is 120, the expanded location, not the collapsed one seen
        // earlier.
        assertEquals(120, Serialize.readObject(Const.LAST_SIZE_MAIN_TREE));
    }

    @Test
    void helpLinksOpenTheBrowserAndAboutShowsTheLicenceFailure() throws Exception {
        GuiTestSupport.frame();
        // A browser command on the tests' PATH that writes down the address it is asked to open.
        File opened = new File("opened.txt").getAbsoluteFile();
        // Deleting first makes the wait below count only lines written during this test.
        opened.delete();
        File browser = new File("bin/xdg-open");
        browser.getParentFile().mkdirs();
        Files.writeString(browser.toPath(), "#!/bin/sh\necho \"$1\" >> " + opened + "\n");
        // Without the execute bit the script could not be launched as the browser command.
        browser.setExecutable(true);
        for (Class<? extends IActionDefinition> help : List.of(HelpTopicsAction.class, HelpHomePageAction.class, HelpUpdatesAction.class, HelpBuyLicenseAction.class, HelpReportBugAction.class)) {
            GuiTestSupport.perform(help);
        }
        // The browser runs in separate processes, so the test polls until five lines exist, one
        // for each of the five help actions.
        GuiTestSupport.waitFor(() -> opened.exists() && lines(opened).size() == 5);
        // The addresses are compared as a set because the launches may finish in any order; help
        // topics resolve to a file URI under the parent of the working directory.
        assertEquals(Set.of("file:" + new File("..").getCanonicalPath() + "/docs/help.htm", "http://dbeditor-home.example", "http://dbeditor-home.example/downloads/list",
                "http://www.shareit.com/product.html?productid=PRODUCT_ID", "http://dbeditor-home.example/issues/list"), Set.copyOf(lines(opened)));

        // answerOptionPane runs the action, answers its dialog with OK and returns the dialog's
        // message, which for About is the exception object itself.
        Object message = GuiTestSupport.answerOptionPane(() -> GuiTestSupport.perform(HelpAboutAction.class), JOptionPane.OK_OPTION);
        assertTrue(message instanceof LicenseReadException);
    }

    /**
     * Wrapping IOException in UncheckedIOException lets this helper be called inside lambda bodies
     * without declaring a checked exception.
     */
    private static List<String> lines(File file) {
        try {
            return Files.readAllLines(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
