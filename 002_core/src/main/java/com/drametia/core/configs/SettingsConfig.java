/*
 * Gives typed access to the editor and connection-pool settings in the settings XML file, which is
 * loaded once into a shared instance. Numeric values are stored as text and parsed on every read.
 */
package com.drametia.core.configs;

import java.io.IOException;

public class SettingsConfig extends Config {

    /**
     * The allowed values of keywordCase, which setKeywordCase stores as "0", "1" or "2".
     */
    public static final int KEYWORDCASE_LOWER_CASE = 0;
    public static final int KEYWORDCASE_UPPER_CASE = 1;
    public static final int KEYWORDCASE_FIRST_LETTER = 2;

    protected static SettingsConfig instance = null;

    protected SettingsConfig() {
    }

    public static SettingsConfig getInstance() throws IOException {
        if (instance == null) {
            instance = new SettingsConfig();
            instance.reload();
        }
        return instance;
    }

    public int getKeywordCase() {
        // A missing key passes null to parseInt, which throws NumberFormatException, as does any
        // non-numeric text; the same holds for the other numeric getters.
        return Integer.parseInt(getProperty("keywordCase"));
    }

    public void setKeywordCase(int keywordCase) {
        setProperty("keywordCase", String.valueOf(keywordCase));
    }

    public String getEditorFont() {
        return getProperty("editorFont");
    }

    public void setEditorFont(String editorFont) {
        setProperty("editorFont", editorFont);
    }    

    public String getLookAndFeel() {
        return getProperty("lookAndFeel");
    }

    public void setLookAndFeel(String lookAndFeel) {
        setProperty("lookAndFeel", lookAndFeel);
    }        

    public String getTheme() {
        return getProperty("theme");
    }

    public void setTheme(String theme) {
        setProperty("theme", theme);
    }             
    
    public int getTabSize() {
        return Integer.parseInt(getProperty("tabSize"));
    }

    /**
     * Stored as given without checking; getTabSize throws later if the text is not an integer.
     */
    public void setTabSize(String tabSize) {
        setProperty("tabSize", tabSize);
    }    
    
    public int getConnectionPoolSize() {
        return Integer.parseInt(getProperty("connectionPoolSize"));
    }    

    public int getConnectionPoolMaxSize() {
        return Integer.parseInt(getProperty("connectionPoolMaxSize"));
    }      
    
    public long getConnectionPoolExpiryTime() {
        // Parsed as a long, so values beyond the int range are accepted here.
        return Long.parseLong(getProperty("connectionPoolExpiryTime"));
    }    
    
    @Override
    public String getPropertiesFile() {
        return Const.DEFAULT_SETTINGS_CONFIG;
    }
    
}
