/*
 * Common contract for the tree's nodes: icon, type, display name and a refresh that may throw
 * DBException.
 */
package com.drametia.gui.custom;

import com.drametia.core.db.DBException;

import javax.swing.ImageIcon;

public interface TSQLDTreeNodeI {
    public ImageIcon getIcon();

    public String getType();

    public String getName();
    
    public void refresh() throws DBException;
}
