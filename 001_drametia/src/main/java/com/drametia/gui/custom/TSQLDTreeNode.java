/*
 * Tree node that wraps a database object and the connection it came from, labelled by the object's
 * name. The constructor lets each registered IAddSubElement custom action see the parent and the
 * new node before the parent link is set. delete confirms with the user, deletes the object
 * through the manager for this connection and object class, then removes the node from the tree.
 */
package com.drametia.gui.custom;

import com.drametia.MainFrame;
import com.drametia.core.db.DBException;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IDBObjectsManager;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.impl.MetaData;
import com.drametia.gui.DBObjectsManagerWrapper;
import com.drametia.gui.MainPanel;
import com.drametia.gui.Utils;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Custom tree node
 *
 */
public class TSQLDTreeNode extends DefaultMutableTreeNode implements TSQLDTreeNodeI
{
    protected IDBObject dbObject;
    protected ConnectionWrapper connectionWrapper;

    /**
     * Constructor for default initialization using IDBObject data
     */
    public TSQLDTreeNode(IDBObject dbObject,DefaultMutableTreeNode parent_node,ConnectionWrapper connectionWrapper)
    {
        super(dbObject.getName());
        this.dbObject=dbObject;
        this.connectionWrapper=connectionWrapper;
        for(Object o:MainPanel.getCustomActions(MainPanel.IAddSubElement.class))
        {
            ((MainPanel.IAddSubElement)o).addSubElement(parent_node,this);
        }
        // setParent only records the parent reference and does not add this node to the parent's
        // children.
        setParent(parent_node);
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public String getName()
    {
        // Returns the caption, while the node's user object, shown by toString, is the object's
        // name.
        return dbObject.getCaption();
    }

    public String getType()
    {
        return dbObject.getClass().getSimpleName();
    }

    public IDBObject getDbObject()
    {
        return dbObject;
    }

    public void refresh() throws DBException
    {
    }

    public void delete() throws DBException
    {
        // The dialog names the object's kind from the MetaData annotation on its class; closing or
        // cancelling changes nothing.
        if(JOptionPane.showConfirmDialog(MainFrame.getInstance(),"Delete "+dbObject.getClass().getAnnotation(MetaData.class).caption()+" "+getName()+"?","Delete",JOptionPane.OK_CANCEL_OPTION)==JOptionPane.YES_OPTION)
        {
            IDBObjectsManager dbObjectManager=DBObjectsManagerWrapper.getProvidersFactory().getDBObjectsManager(connectionWrapper, dbObject.getClass());
            dbObjectManager.delete(dbObject);
            // Reached only if the database delete did not throw, so a failed delete leaves the
            // node in the tree.
            Utils.removeNode(this);
        }
    }
}
