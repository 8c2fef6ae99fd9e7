package com.drametia.gui.themes;

import javax.swing.plaf.basic.BasicLookAndFeel;

/**
 * the class contains information about a theme
 */
public class ThemeInfo {

    /** the class of a look and feel for the theme */
    protected Class<? extends BasicLookAndFeel> lookAndFeel;
    /** the theme value that need to be a instance of the MetalTheme */
    protected Object theme;
    /** a theme name */
    protected String displayName;

    /**
     * theme is null for the default entries of non-Metal looks. ThemeManager casts non-null values
     * to MetalTheme.
     */
    public ThemeInfo(Class<? extends BasicLookAndFeel> lookAndFeel, Object theme, String displayName) {
        this.lookAndFeel = lookAndFeel;
        this.theme = theme;
        this.displayName = displayName;
    }

    public Class<? extends BasicLookAndFeel> getLookAndFeel() {
        return lookAndFeel;
    }

    public Object getTheme() {
        return theme;
    }

    public String getDisplayName() {
        return displayName;
    }
}
