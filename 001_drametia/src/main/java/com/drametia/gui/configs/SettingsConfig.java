/*
 * Typed access to editor settings held in the settings XML file, through a lazily loaded single
 * instance. Getters parse the stored strings on every call, and setters write strings that mark
 * the config changed, so values persist only after save. Objects to skip when loading are kept as
 * one comma-separated property, split into a set on read and joined back on write.
 */
package com.drametia.gui.configs;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Config for editor's settings.
 */
public class SettingsConfig extends Config
{
    /**
     * Values stored as the keywordCase number and returned by getKeywordCase.
     */
    public static final int KEYWORDCASE_LOWER_CASE = 0;
    public static final int KEYWORDCASE_UPPER_CASE = 1;
    public static final int KEYWORDCASE_FIRST_LETTER = 2;

    public static final String SKIP_LOADING_TABLE = "Table";
    public static final String SKIP_LOADING_VIEW = "View";
    public static final String SKIP_LOADING_STORED_PROCEDURE = "StoredProcedure";
    public static final String SKIP_LOADING_FUNCTION = "Function";
    public static final String SEPARATOR = ",";

    protected static SettingsConfig instance = null;

    protected SettingsConfig()
    {
        super();
    }

    public static SettingsConfig getInstance() throws IOException
    {
        if (instance == null)
        {
            // Kept only once loaded, so a failed load is tried again at the next call.
            instance = (SettingsConfig) new SettingsConfig().reload();
        }
        return instance;
    }

    public int getKeywordCase()
    {
        // Integer.parseInt throws NumberFormatException when the property is missing or is not a
        // whole number; getTabSize behaves the same way.
        return Integer.parseInt((getProperty("keywordCase")));
    }

    public void setKeywordCase(final int value)
    {
        setProperty("keywordCase", String.valueOf(value));
    }

    public String getEditorFont()
    {
        return getProperty("editorFont");
    }

    public void setEditorFont(final String editorFont)
    {
        setProperty("editorFont", editorFont);
    }

    public String getLookAndFeel()
    {
        return getProperty("lookAndFeel");
    }

    public void setLookAndFeel(final String laf)
    {
        setProperty("lookAndFeel", laf);
    }

    public String getTheme()
    {
        return getProperty("theme");
    }

    public void setTheme(final String theme)
    {
        setProperty("theme", theme);
    }

    public int getTabSize()
    {
        return Integer.parseInt(getProperty("tabSize"));
    }

    public void setTabSize(final String size)
    {
        // Stored as given without checking that it is numeric, so a bad value fails later in
        // getTabSize.
        setProperty("tabSize", size);
    }

    public Set<String> getSkipLoadingObjects()
    {
        String skipObjects = getProperty("skipLoadingObjects");
        Set<String> set = new HashSet<String>();
        if (skipObjects != null)
        {
            // Items are not trimmed, so "Table, View" yields "Table" and " View"; an empty stored
            // value yields a set holding one empty string.
            set.addAll(Arrays.asList(skipObjects.split(SEPARATOR)));
        }
        return set;
    }

    public void setSkipLoadingObjects(final Set<String> set)
    {
        // A null set throws NullPointerException here.
        if (set.isEmpty())
        {
            setProperty("skipLoadingObjects", "");
        }
        else
        {
            StringBuffer sb = new StringBuffer();
            for (String str : set)
            {
                sb.append(str);
                sb.append(SEPARATOR);
            }
            // Drops the trailing separator: {"Table","View"} builds "Table,View," and stores
            // "Table,View", in the set's iteration order.
            sb.deleteCharAt(sb.length() - 1);
            setProperty("skipLoadingObjects", sb.toString());
        }
    }

    public boolean getSkipLoadingTable()
    {
        // Each of these checks rebuilds the set from the property, so they also see changes that
        // have not been saved.
        return getSkipLoadingObjects().contains(SKIP_LOADING_TABLE);
    }

    public boolean getSkipLoadingView()
    {
        return getSkipLoadingObjects().contains(SKIP_LOADING_VIEW);
    }

    public boolean getSkipLoadingStoredProcedures()
    {
        return getSkipLoadingObjects().contains(SKIP_LOADING_STORED_PROCEDURE);
    }

    public boolean getSkipLoadingFunctions()
    {
        return getSkipLoadingObjects().contains(SKIP_LOADING_FUNCTION);
    }

    @Override
    public String getPropertiesFile()
    {
        return Const.DEFAULT_SETTINGS_CONFIG;
    }
}
