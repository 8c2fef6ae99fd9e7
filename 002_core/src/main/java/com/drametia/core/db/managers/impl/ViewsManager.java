/*
 * Reads the views under a root object from JDBC metadata. Each row becomes a View with schema,
 * catalog, name and remarks, is given a caption based on the connection's driver, and is added to
 * a TreeSet that orders and merges entries by compareTo. SQL errors surface as DBException.
 * Create, update and delete change nothing.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.Utils;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IViewsManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.View;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class ViewsManager extends ConnectionWrapperManager implements IViewsManager {

    public ViewsManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<View> loadAll(IRootObject parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<View> values = new TreeSet<View>();

        ResultSet rs = null;
        try {
            // Restricts getTables to the JDBC type "VIEW"; "%" as the name pattern matches every
            // view in the chosen catalog and schema.
            String[] tableTypes = {"VIEW"};
            rs = getDatabaseMetaData().getTables(getCatalog(parent), getSchema(parent), "%", tableTypes);
            while (rs.next()) {
                // Checks the type again, so a row of another type that a driver returns despite
                // the filter is dropped.
                if ("VIEW".equals(getStringValue(rs, "TABLE_TYPE"))) {
                    final View view = new View(
                            getStringValue(rs, "TABLE_SCHEM"),
                            getStringValue(rs, "TABLE_CAT"),
                            getStringValue(rs, "TABLE_NAME"),
                            parent,
                            getStringValue(rs, "REMARKS"));
                    
                    // The caption is set before the view enters the set, so every returned view
                    // carries it.
                    Utils.setCaption(connectionWrapper.getConnectionProperties().getDriver(), view);
                    
                    values.add(view);
                }
            }

        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Releases the result set on success and failure; rs is still null if getTables threw.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(View dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(View dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(View dbObject) throws DBException {
        // Do nothing
    }

}
