/*
 * Builds a jar holding the compiled SampleExtraAction in lib/actions/ and checks that an editor
 * opened afterwards lists it last in the Other submenu of its text pane's popup. Running the item
 * must change the pane's text, and afterwards no open file descriptor of the process may point at
 * the jar. The jar is deleted in a finally block so later tests find the folder without it.
 */
package com.drametia.gui;

import static com.drametia.GuiTestSupport.connectAndLoadSchema;
import static com.drametia.GuiTestSupport.edt;
import static com.drametia.GuiTestSupport.newEditor;
import static com.drametia.GuiTestSupport.perform;
import static com.drametia.GuiTestSupport.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.drametia.gui.actions.tree.NewQueryAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

class ExtraActionsTest {

    @Test
    void actionsFromJarsInLibActionsAppearInTheOtherMenu() throws Exception {
        // FileOutputStream does not create folders, so lib/actions must already exist under the
        // working directory.
        File jar = new File("lib/actions/extra.jar");
        // The entry takes the class's path form with a .class suffix, the layout a class loader
        // looks for inside a jar.
        String entry = SampleExtraAction.class.getName().replace('.', '/') + ".class";
        // The leading slash makes the resource name absolute, so the class bytes are read from the
        // classpath root and not relative to this package.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)); InputStream in = getClass().getResourceAsStream("/" + entry)) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
        try {
            // The editor is opened only after the jar has been fully written and closed by the try
            // block above.
            select(connectAndLoadSchema("extras"));
            EditorFrame editor = newEditor(() -> perform(NewQueryAction.class));
            JPopupMenu popupMenu = editor.getPane().getComponentPopupMenu();
            JMenu other = null;
            // Every popup item is scanned and the last JMenu labelled Other is kept; if none
            // exists, other stays null and getItem below fails.
            for (int i = 0; i < popupMenu.getComponentCount(); i++) {
                if (popupMenu.getComponent(i) instanceof JMenu && "Other".equals(((JMenu) popupMenu.getComponent(i)).getText())) {
                    other = (JMenu) popupMenu.getComponent(i);
                }
            }
            // The extra action is expected as the last item of the Other menu.
            JMenuItem extra = other.getItem(other.getItemCount() - 1);
            assertEquals("Sample Extra Action", extra.getText());
            edt(extra::doClick);
            assertEquals("extra", editor.getPane().getText());
            // The jar was read and let go: no file handle stays open on it.
            try (DirectoryStream<Path> handles = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
                for (Path handle : handles) {
                    // Each entry under /proc/self/fd links to the file it holds open, so resolving
                    // its canonical path and comparing it with the jar's shows whether the jar is
                    // still open.
                    assertNotEquals(jar.getCanonicalPath(), handle.toFile().getCanonicalPath());
                }
            }
        } finally {
            jar.delete();
        }
    }
}
