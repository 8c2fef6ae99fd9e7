/*
 * Gives the Metal look and feel a named theme with six colours chosen at construction. The
 * constructor wraps each int in a ColorUIResource. getName and the six primary and secondary
 * getters override those of DefaultMetalTheme, which derives the colours of Metal controls from
 * them. Subclasses supply only a name and six values.
 */
package com.drametia.gui.themes;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * A Metal theme with its own name and its own primary and secondary colours; the base of the
 * Aqua, Contrast and Green themes.
 */
public class ColoredMetalTheme extends DefaultMetalTheme {

    /**
     * Returned by getName, which Swing uses as the theme's display name.
     */
    protected String name;
    protected ColorUIResource primary1;
    protected ColorUIResource primary2;
    protected ColorUIResource primary3;
    protected ColorUIResource secondary1;
    protected ColorUIResource secondary2;
    protected ColorUIResource secondary3;

    /**
     * Colours are RGB values, e.g. 0x2F6F2F.
     */
    public ColoredMetalTheme(String name, int primary1, int primary2, int primary3, int secondary1, int secondary2, int secondary3) {
        this.name = name;
        // Color's int constructor reads the low 24 bits as red, green and blue and makes the
        // colour opaque, so any higher bits are ignored.
        this.primary1 = new ColorUIResource(primary1);
        this.primary2 = new ColorUIResource(primary2);
        this.primary3 = new ColorUIResource(primary3);
        this.secondary1 = new ColorUIResource(secondary1);
        this.secondary2 = new ColorUIResource(secondary2);
        this.secondary3 = new ColorUIResource(secondary3);
    }

    public String getName() {
        return name;
    }

    /**
     * These getters replace DefaultMetalTheme's own colours wherever Metal asks for a primary or
     * secondary colour.
     */
    protected ColorUIResource getPrimary1() {
        return primary1;
    }

    protected ColorUIResource getPrimary2() {
        return primary2;
    }

    protected ColorUIResource getPrimary3() {
        return primary3;
    }

    protected ColorUIResource getSecondary1() {
        return secondary1;
    }

    protected ColorUIResource getSecondary2() {
        return secondary2;
    }

    protected ColorUIResource getSecondary3() {
        return secondary3;
    }
}
