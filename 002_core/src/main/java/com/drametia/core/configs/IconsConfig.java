/*
 * Maps icon names to image resource paths, read from a plain .properties file rather than XML, and
 * turns them into Swing icons.
 */
package com.drametia.core.configs;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class IconsConfig extends Config {

    protected static IconsConfig instance = null;
    private static Logger logger = Logger.getLogger(IconsConfig.class);

    protected IconsConfig() {
    }

    public static IconsConfig getInstance() throws IOException {
        if (instance == null) {
            instance = new IconsConfig();
            instance.reload();
        }
        return instance;
    }

    /**
     * Overrides the base loader only to use Properties.load and its key=value text format; like
     * the base loader, it adds to the map without clearing it.
     */
    @Override
    public Config reload() throws IOException {
        FileInputStream fileInputStream = new FileInputStream(
                getPropertiesFile());
        try {
            properties.load(fileInputStream);
            changed = false;
        } finally {
            fileInputStream.close();
        }
        return this;
    }

    @Override
    public String getPropertiesFile() {
        return Const.DEFAULT_ICONS_CONFIG;
    }

    public Icon getIcon(String name) {
        String property = getProperty(name);
        if (property == null) {
            // An unknown name falls back to the entry named "default".
            property = getProperty("default");
        }
        if (property != null) {
            // The path is resolved on the class path relative to this class's package, unless it
            // starts with "/".
            URL location = getClass().getResource(property);
            if (location != null) {
                return new ImageIcon(location);
            } else {
                logger.warn("Resource path " + property + " for property "
                        + name + " not found!");
            }
        }
        // Null when neither the name nor "default" has an entry, or when the resource is not
        // found.
        return null;
    }
}
