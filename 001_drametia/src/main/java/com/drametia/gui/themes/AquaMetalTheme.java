package com.drametia.gui.themes;

/**
 * Metal theme in aqua blues.
 */
public class AquaMetalTheme extends ColoredMetalTheme {

    public AquaMetalTheme() {
        super("Aqua", 0x1F5F8F, 0x5FAFD7, 0xAFDFF7, 0x4F7F9F, 0x8FBFDF, 0xD7EFFA);
    }
}
