/*
 * Loads icon resource paths from a key=value properties file into a lazily created single instance
 * and turns a key into an ImageIcon. getIcon falls back to the entry under "default" when the key
 * is absent.
 */
package com.drametia.gui.configs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class IconsConfig extends Config
{
    protected static IconsConfig instance = null;

    private static Logger logger = Logger.getLogger(IconsConfig.class);

    protected IconsConfig()
    {
    }

    public static IconsConfig getInstance() throws IOException
    {
        if (instance == null)
        {
            // Kept only once loaded, so a failed load is tried again at the next call.
            instance = (IconsConfig) new IconsConfig().reload();
        }
        return instance;
    }

    @Override
    public Config reload() throws IOException
    {
        // Opened before the try, so if the file cannot be opened there is nothing to close.
        InputStream in = new FileInputStream(getPropertiesFile());
        try
        {
            properties.load(in);
            changed = false;
        }
        finally
        {
            in.close();
        }
        return this;
    }

    @Override
    public String getPropertiesFile()
    {
        return Const.DEFAULT_ICONS_CONFIG;
    }

    public Icon getIcon(final String key)
    {
        String res = getProperty(key);
        if (res == null)
        {
            res = getProperty("default");
        }
        if (res != null)
        {
            // Class.getResource resolves a path without a leading slash relative to this class's
            // package.
            URL url = getClass().getResource(res);
            if (url != null)
            {
                return new ImageIcon(url);
            }
            logger.warn("Resource path " + res + " for property " + key + " not found!");
        }
        // Null when neither key has an entry or when the resource is missing; only the second case
        // is logged.
        return null;
    }
}
