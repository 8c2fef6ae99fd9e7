/*
 * Hands the name "Green" and six fixed colours to ColoredMetalTheme.
 */
package com.drametia.gui.themes;

/**
 * Metal theme in greens.
 */
public class GreenMetalTheme extends ColoredMetalTheme {

    public GreenMetalTheme() {
        super("Green", 0x2F6F2F, 0x6FAF6F, 0xBFE7BF, 0x4F7F4F, 0x8FBF8F, 0xDDF0DD);
    }
}
