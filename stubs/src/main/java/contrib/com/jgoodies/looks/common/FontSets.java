/*
 * Stand-in for the font sets that ship with Substance 4, which no registry serves: see the README.
 * A font set is the one font used for every component.
 */
package contrib.com.jgoodies.looks.common;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

public class FontSets {

    public static FontUIResource createDefaultFontSet(Font font) {
        return new FontUIResource(font);
    }
}
