/*
 * Holds the shared file paths and property keys used by the configuration classes. The paths are
 * relative to the working directory, for example "config/connections.xml" where the separator is
 * "/".
 */
package com.drametia.core.configs;

import java.io.File;

public interface Const {

    public static final String CONFIG_FOLDER = "config";
    public static final String CONFIG_FILE_EXTENSION = ".xml";
    public static final String PROPERTIES_FILE_EXTENSION = ".properties";

    public static final String DEFAULT_CONNECTONS_CONFIG = CONFIG_FOLDER
            + File.separator + "connections" + CONFIG_FILE_EXTENSION;
    public static final String DEFAULT_KEYMAP_CONFIG = CONFIG_FOLDER
            + File.separator + "defaultKeyMap" + CONFIG_FILE_EXTENSION;
    public static final String DEFAULT_SETTINGS_CONFIG = CONFIG_FOLDER
            + File.separator + "settings" + CONFIG_FILE_EXTENSION;
    public static final String DEFAULT_TEMPLATES_CONFIG = CONFIG_FOLDER
            + File.separator + "templates" + CONFIG_FILE_EXTENSION;
    public static final String DEFAULT_COLORS_CONFIG = CONFIG_FOLDER
            + File.separator + "colors" + CONFIG_FILE_EXTENSION;
    /**
     * The only path in .properties format; IconsConfig reads it with Properties.load rather than
     * the XML loader.
     */
    public static final String DEFAULT_ICONS_CONFIG = CONFIG_FOLDER
            + File.separator + "icons" + PROPERTIES_FILE_EXTENSION;


    /**
     * Keys looked up in the colors file; each value is a color string for Color.decode.
     */
    public static final String RESERVED_WORD_STYLE = "reservedWordStyle";
    public static final String COMMON_WORD_STYLE = "commonWordStyle";
    public static final String COMMENT_WORD_STYLE = "commentStyle";
    public static final String SPECIAL_CHAR_STYLE = "specialCharStyle";
    public static final String TYPE_STYLE = "typeStyle";
    public static final String MATCHING_PARENS_STYLE = "matchingParensStyle";

    /**
     * Connection names are this prefix plus a number, such as "connection3".
     */
    public static final String CONNECTIONS_CONFIG_NAME_PREFIX = "connection";
    public static final String DRIVER_CONFIG_NAME_SEPARATOR = "_";

}
