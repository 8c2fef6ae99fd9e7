package com.drametia.gui.configs;

import java.io.IOException;

/**
 * Key bindings from defaultKeyMap.xml. Loaded once, on the first getInstance call that succeeds.
 */
public class KeyMapConfig extends Config
{
    protected static KeyMapConfig instance = null;

    protected KeyMapConfig()
    {
        super();
    }

    public static KeyMapConfig getInstance() throws IOException
    {
        if (instance == null)
        {
            instance = (KeyMapConfig) new KeyMapConfig().reload();
        }
        return instance;
    }

    @Override
    public String getPropertiesFile()
    {
        return Const.DEFAULT_KEYMAP_CONFIG;
    }
}
