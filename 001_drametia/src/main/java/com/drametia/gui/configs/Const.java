/*
 * Holds the relative paths of the config files and the property keys shared by the config classes;
 * as interface fields they are implicitly public, static and final.
 */
package com.drametia.gui.configs;

import java.io.File;

public interface Const
{
    static final String CONFIG_FOLDER = "config";

    static final String CONFIG_FILE_EXTENSION = ".xml";
    static final String PROPERTIES_FILE_EXTENSION = ".properties";

    /**
     * Paths resolve against the working directory; with a '/' separator this one is
     * config/connections.xml.
     */
    static final String DEFAULT_CONNECTONS_CONFIG = CONFIG_FOLDER + File.separator + "connections" + CONFIG_FILE_EXTENSION;

    static final String DEFAULT_KEYMAP_CONFIG = CONFIG_FOLDER + File.separator + "defaultKeyMap" + CONFIG_FILE_EXTENSION;

    static final String DEFAULT_SETTINGS_CONFIG = CONFIG_FOLDER + File.separator + "settings" + CONFIG_FILE_EXTENSION;

    static final String DEFAULT_TEMPLATES_CONFIG = CONFIG_FOLDER + File.separator + "templates" + CONFIG_FILE_EXTENSION;

    static final String DEFAULT_COLORS_CONFIG = CONFIG_FOLDER + File.separator + "colors" + CONFIG_FILE_EXTENSION;

    /**
     * The icons file is a plain .properties file, which IconsConfig reads with load rather than
     * loadFromXML.
     */
    static final String DEFAULT_ICONS_CONFIG = CONFIG_FOLDER + File.separator + "icons" + PROPERTIES_FILE_EXTENSION;

    /**
     * Keys whose values ColorConfig passes to Color.decode.
     */
    static final String RESERVED_WORD_STYLE = "reservedWordStyle";
    static final String COMMON_WORD_STYLE = "commonWordStyle";
    static final String COMMENT_WORD_STYLE = "commentStyle";
    static final String SPECIAL_CHAR_STYLE = "specialCharStyle";
    static final String TYPE_STYLE = "typeStyle";
    static final String MATCHING_PARENS_STYLE = "matchingParensStyle";

    static final String CONNECTIONS_CONFIG_NAME_PREFIX = "connection";

    static final String DRIVER_CONFIG_NAME_SEPARATOR = "_";
}
