/*
 * File chooser filter that shows directories and any file whose last extension is .sql, in any
 * case.
 */
package com.drametia.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter that accepts only SQL files.
 */
public class SQLFilter extends FileFilter {

    @Override
    public String getDescription() { return "SQL files"; }

    @Override
    public boolean accept(File f) {
        String name = f.getName();
        if (f.isDirectory()) {
            return true;
        } else if (0 <= name.indexOf('.')) {

            // Only the text from the last dot is compared, so "a.b.SQL" passes and "a.sql.bak"
            // does not.
            if (".sql".equals(name.substring(name.lastIndexOf('.')).toLowerCase())) {
                return true;
            }
        }
        return false;
    }
}
