/*
 * Stand-in for Java's Windows look and feel, which only the Windows builds of Java hold: see the
 * README. A plain Metal look under the name Windows, so that choosing it applies and saves it.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

    public String getName() {
        return "Windows";
    }

    public String getID() {
        return "Windows";
    }

    public String getDescription() {
        return "Stand-in for the Windows look and feel";
    }
}
