/*
 * Plain folder node that groups database objects in the tree. The constructor passes itself and
 * the given parent to every IAddSubElement custom action and then records that parent. refresh and
 * delete do nothing here, so folders that load content override refresh, as
 * TSQLDTreeNodeConnection does.
 */
package com.drametia.gui.custom;

import com.drametia.core.db.DBException;
import com.drametia.gui.MainPanel;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class TSQLDTreeNodeFolder extends DefaultMutableTreeNode implements TSQLDTreeNodeI {
    protected String name;
    protected String type;

    public TSQLDTreeNodeFolder(String name, String type, DefaultMutableTreeNode parentNode) {
        super(name);
        this.name = name;
        this.type = type;
        Vector v = MainPanel.getCustomActions(MainPanel.IAddSubElement.class);
        for (int i = 0; i < v.size(); ++i) {
            MainPanel.IAddSubElement customAction = (MainPanel.IAddSubElement) v.get(i);
            customAction.addSubElement(parentNode, this);
        }
        // DefaultMutableTreeNode.setParent only records the parent reference and leaves the
        // parent's child list unchanged; placing the node is left to the handlers above.
        setParent(parentNode);
    }

    public ImageIcon getIcon() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
    
    public void refresh() throws DBException {
    }
    
    public void delete() {
    }
}
