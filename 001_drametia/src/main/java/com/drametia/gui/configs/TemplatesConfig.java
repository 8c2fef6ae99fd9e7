package com.drametia.gui.configs;

import java.io.IOException;

/**
 * Templates from templates.xml. Created and loaded on the first getInstance call that succeeds,
 * then reused.
 */
public class TemplatesConfig extends Config
{
    private static TemplatesConfig instance = null;

    protected TemplatesConfig()
    {
        super();
    }

    public static TemplatesConfig getInstance() throws IOException
    {
        if (instance == null)
        {
            instance = (TemplatesConfig) new TemplatesConfig().reload();
        }
        return instance;
    }

    @Override
    public String getPropertiesFile()
    {
        return Const.DEFAULT_TEMPLATES_CONFIG;
    }
}
