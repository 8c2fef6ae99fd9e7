package com.drametia.gui.themes;

/**
 * High-contrast Metal theme in black, white and grey.
 */
public class ContrastMetalTheme extends ColoredMetalTheme {

    public ContrastMetalTheme() {
        super("Contrast", 0x000000, 0xC0C0C0, 0xFFFFFF, 0x000000, 0x808080, 0xFFFFFF);
    }
}
