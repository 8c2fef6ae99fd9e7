/*
 * Base for settings objects kept in a Properties map that is read from and written back to one
 * file, named by getPropertiesFile, which subclasses override. setProperty sets the changed flag,
 * and a successful reload or save clears it.
 */
package com.drametia.gui.configs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.OperationNotSupportedException;

public abstract class Config
{
    protected String propertiesFile = null;
    protected Properties properties = new Properties();
    protected boolean changed;

    protected Config()
    {
    }

    protected Config(final String propertiesFileName)
    {
        this.propertiesFile = propertiesFileName;
    }

    public boolean isChanged()
    {
        return changed;
    }

    public Config reload() throws IOException
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(getPropertiesFile());
            // loadFromXML adds to the existing map without clearing it, so a key dropped from the
            // file keeps its old value after a reload.
            properties.loadFromXML(in);
            changed = false;
        }
        finally
        {
            if (in != null)
            {
                in.close();
            }
        }
        return this;
    }

    public void save() throws IOException
    {
        FileOutputStream out = new FileOutputStream(getPropertiesFile());
        try
        {
            properties.storeToXML(out, null);
            out.flush();
            changed = false;
        }
        finally
        {
            out.close();
        }
    }

    public void delete() throws OperationNotSupportedException
    {
        throw new OperationNotSupportedException();
    }

    /**
     * Returns the live map; edits made through it do not set changed.
     */
    public Properties getProperties()
    {
        return properties;
    }

    public String getProperty(final String name)
    {
        return properties.getProperty(name);
    }

    public void setProperty(final String key, final String value)
    {
        // Properties rejects null values, so null is stored as an empty string.
        properties.setProperty(key, value != null ? value : "");
        changed = true;
    }

    public String getPropertiesFile()
    {
        assert propertiesFile != null : "Not specified properties file!";
        return propertiesFile;
    }
}
