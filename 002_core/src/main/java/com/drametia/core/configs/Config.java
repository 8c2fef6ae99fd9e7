/*
 * Base for the configuration classes: keeps a Properties map that is read from and written to an
 * XML file whose path a subclass supplies through getPropertiesFile. setProperty sets the changed
 * flag, and reload and save clear it.
 */
package com.drametia.core.configs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.naming.OperationNotSupportedException;

public abstract class Config {

    protected String propertiesFile = null;
    protected Properties properties = new Properties();
    /**
     * Set only by setProperty and by subclasses; edits made directly through getProperties leave
     * it unchanged.
     */
    protected boolean changed;

    protected Config() {
    }

    protected Config(String propertiesFile) {
        this.propertiesFile = propertiesFile;
    }

    public boolean isChanged() {
        return changed;
    }

    public Config reload() throws IOException {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(getPropertiesFile());
            // loadFromXML adds to the existing map without clearing it, so keys missing from the
            // file keep their earlier values.
            properties.loadFromXML(fileInputStream);
            changed = false;
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        }
        return this;
    }

    public void save() throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(
                getPropertiesFile());
        try {
            properties.storeToXML(fileOutputStream, null);
            fileOutputStream.flush();
            changed = false;
        } finally {
            fileOutputStream.close();
        }
    }

    /**
     * Unsupported unless overridden, as DriverConfig does.
     */
    public void delete() throws OperationNotSupportedException {
        throw new OperationNotSupportedException();
    }

    public Properties getProperties() {
        return properties;
    }

    public String getProperty(String name) {
        if (name == null)
            throw new IllegalArgumentException("name = null");
        return properties.getProperty(name);
    }

    public void setProperty(String name, String value) {
        if (name == null)
            throw new IllegalArgumentException("property name = null");
        // A null value becomes the empty string, since Properties rejects null values.
        properties.setProperty(name, value != null ? value : "");
        changed = true;
    }

    public String getPropertiesFile() {
        // Checked only when assertions are enabled; only DriverConfig uses this base version,
        // while the other subclasses return a fixed path.
        assert propertiesFile != null : "Not specified properties file!";
        return propertiesFile;
    }

}
