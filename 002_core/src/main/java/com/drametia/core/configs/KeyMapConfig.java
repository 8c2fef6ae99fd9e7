/*
 * Lazily loads the default key map XML file into one shared instance; key bindings are read
 * through the base getProperty, with no typed accessors of its own.
 */
package com.drametia.core.configs;

import java.io.IOException;

public class KeyMapConfig extends Config {
    
    protected static KeyMapConfig instance = null;
    
    protected KeyMapConfig() {
    }    
    
    public static KeyMapConfig getInstance() throws IOException {
        if (instance == null) {
            instance = new KeyMapConfig();
            instance.reload();
        }
        return instance;
    }

    @Override
    public String getPropertiesFile() {
        return Const.DEFAULT_KEYMAP_CONFIG;
    }
    
}
