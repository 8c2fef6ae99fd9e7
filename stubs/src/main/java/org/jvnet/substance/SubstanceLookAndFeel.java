/*
 * Stand-in for the Substance look and feel (its version 4 API), which no registry serves: see the
 * README. Metal, with the one fixed font given through setFontPolicy on every component.
 */
package org.jvnet.substance;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class SubstanceLookAndFeel extends MetalLookAndFeel {

    protected static String currentTheme;

    protected static FontUIResource fontPolicy;

    /**
     * Only records the theme's name; the stand-in draws with Metal's colours.
     */
    public static void setCurrentTheme(String themeName) {
        currentTheme = themeName;
    }

    /**
     * The policy is the fixed font made by FontPolicies.createFixedPolicy.
     */
    public static void setFontPolicy(FontUIResource policy) {
        fontPolicy = policy;
    }

    public String getName() {
        return "Substance";
    }

    public String getID() {
        return "Substance";
    }

    public String getDescription() {
        return "Stand-in for Substance, theme " + currentTheme;
    }

    protected void initComponentDefaults(UIDefaults table) {
        super.initComponentDefaults(table);
        if (fontPolicy != null) {
            for (Object key : table.keySet().toArray()) {
                if (key.toString().endsWith(".font")) {
                    table.put(key, fontPolicy);
                }
            }
        }
    }
}
