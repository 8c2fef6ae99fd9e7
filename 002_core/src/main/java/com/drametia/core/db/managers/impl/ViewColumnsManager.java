/*
 * Lists the columns of one view from JDBC metadata as ViewColumn objects bound to that view. The
 * catalog and schema filter come from the view's root object, and the view name narrows the
 * lookup. Each row supplies the column's name, type name, nullability and size. Results are sorted
 * and merged by compareTo, and SQL errors surface as DBException. Create, update and delete change
 * nothing.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IViewColumnsManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.View;
import com.drametia.core.db.objects.impl.ViewColumn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class ViewColumnsManager extends ConnectionWrapperManager implements IViewColumnsManager {

    public ViewColumnsManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<ViewColumn> loadAll(View parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<ViewColumn> values = new TreeSet<ViewColumn>();

        ResultSet rs = null;
        try {
            // The inherited getCatalog and getSchema helpers read this root object, so the view's
            // parent must be set.
            IRootObject rootObject = parent.getParent();
            // getColumns serves views as well as tables. The view name is a pattern, so "_" or "%"
            // in it also match other characters, and "%" keeps every column.
            rs = getDatabaseMetaData().getColumns(getCatalog(rootObject), getSchema(rootObject), parent.getName(), "%");
            while (rs.next()) {
                // Iteration follows compareTo, not the column order of the view. COLUMN_SIZE is
                // the maximum length for character types and the precision for numeric types.
                values.add(new ViewColumn(
                        getStringValue(rs, "TABLE_SCHEM"),
                        getStringValue(rs, "TABLE_CAT"),
                        getStringValue(rs, "COLUMN_NAME"),
                        getStringValue(rs, "TYPE_NAME"),
                        getBooleanValue(rs, "NULLABLE"),
                        getIntValue(rs, "COLUMN_SIZE"),
                        parent));
            }
        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Closes the result set on every exit path; rs is still null if getColumns threw.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(ViewColumn dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(ViewColumn dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(ViewColumn dbObject) throws DBException {
        // Do nothing
    }

}
