/*
 * Lazily loads the templates XML file into one shared instance held in a private field; entries
 * are read and written through the base property methods.
 */
package com.drametia.core.configs;

import java.io.IOException;

public class TemplatesConfig extends Config {
    
    private static TemplatesConfig instance = null;
    
    protected TemplatesConfig() {
    }
    
    public static TemplatesConfig getInstance() throws IOException {
        if (instance == null) {
            instance = new TemplatesConfig();
            instance.reload();
        }
        return instance;
    }    

    @Override
    public String getPropertiesFile() {
        return Const.DEFAULT_TEMPLATES_CONFIG;
    }
    
    
}
