/*
 * Loads the colors XML file once into a lazily created shared instance and turns its style entries
 * into colors for text styling. Each getter reads one key named in Const and parses it with
 * Color.decode.
 */
package com.drametia.core.configs;

import java.awt.Color;
import java.io.IOException;

public class ColorConfig extends Config {
    
    /**
     * Stays null until the first getInstance call, which creates the instance and loads the file.
     */
    protected static ColorConfig instance = null;
    
    protected ColorConfig() {
    }    
    
    public static ColorConfig getInstance() throws IOException {
        if (instance == null) {
            instance = new ColorConfig();
            instance.reload();
        }
        return instance;
    }

    @Override
    public String getPropertiesFile() {
        return Const.DEFAULT_COLORS_CONFIG;
    }
    
    public Color getReservedWordColor() {
        // Color.decode accepts decimal, 0x or # hex, and leading-zero octal, so "#FF0000" yields
        // red (255, 0, 0); a malformed value throws NumberFormatException.
        return Color.decode((String) properties.get(Const.RESERVED_WORD_STYLE));
    }
    
    public Color getCommonWordColor() {
        return Color.decode((String) properties.get(Const.COMMON_WORD_STYLE));
    }    
    
    public Color getSpecialCharColor() {
        return Color.decode((String) properties.get(Const.SPECIAL_CHAR_STYLE));
    }    
    
    public Color getCommentColor() {
        return Color.decode((String) properties.get(Const.COMMENT_WORD_STYLE));
    }        
    
    public Color getTypeColor() {
        return Color.decode((String) properties.get(Const.TYPE_STYLE));
    }        

    public Color getMatchingParensStyle() {
        return Color.decode((String) properties.get(Const.MATCHING_PARENS_STYLE));
    }        

}
