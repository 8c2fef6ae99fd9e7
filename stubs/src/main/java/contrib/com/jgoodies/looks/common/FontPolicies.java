/*
 * Stand-in for the font policies that ship with Substance 4, which no registry serves: see the
 * README. A fixed policy always gives the font set it was made from.
 */
package contrib.com.jgoodies.looks.common;

import javax.swing.plaf.FontUIResource;

public class FontPolicies {

    public static FontUIResource createFixedPolicy(FontUIResource fontSet) {
        return fontSet;
    }
}
