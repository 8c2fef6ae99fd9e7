package com.drametia.gui.configs;

import java.awt.Color;
import java.io.IOException;

/**
 * Syntax-highlighting colours. Each getter decodes one property of the colours file.
 */
public class ColorConfig extends Config
{
    protected static ColorConfig instance = null;

    protected ColorConfig()
    {
        super();
    }

    /**
     * Created and loaded on the first call that loads it; a failed load is tried again at the next
     * call. Later calls return the same instance without reloading.
     */
    public static ColorConfig getInstance() throws IOException
    {
        if (instance == null)
        {
            instance = (ColorConfig) new ColorConfig().reload();
        }
        return instance;
    }

    @Override
    public String getPropertiesFile()
    {
        return Const.DEFAULT_COLORS_CONFIG;
    }

    public Color getReservedWordColor()
    {
        // Color.decode takes forms like "#FF0000". A missing key throws NullPointerException, and
        // a malformed value throws NumberFormatException.
        return Color.decode((String) properties.get(Const.RESERVED_WORD_STYLE));
    }

    public Color getCommonWordColor()
    {
        return Color.decode((String) properties.get(Const.COMMON_WORD_STYLE));
    }

    public Color getSpecialCharColor()
    {
        return Color.decode((String) properties.get(Const.SPECIAL_CHAR_STYLE));
    }

    public Color getCommentColor()
    {
        return Color.decode((String) properties.get(Const.COMMENT_WORD_STYLE));
    }

    public Color getTypeColor()
    {
        return Color.decode((String) properties.get(Const.TYPE_STYLE));
    }

    public Color getMatchingParensStyle()
    {
        return Color.decode((String) properties.get(Const.MATCHING_PARENS_STYLE));
    }
}
