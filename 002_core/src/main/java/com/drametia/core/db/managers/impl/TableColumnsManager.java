/*
 * Lists the columns of one table from JDBC metadata as TableColumn objects bound to that table.
 * The catalog and schema filter come from the table's root object, and the table name narrows the
 * lookup. Each row supplies the column's name, type name, nullability and size. Results are sorted
 * and merged by compareTo, and SQL errors surface as DBException. Create, update and delete change
 * nothing.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.ITableColumnsManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.TableColumn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class TableColumnsManager extends ConnectionWrapperManager implements ITableColumnsManager {

    public TableColumnsManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<TableColumn> loadAll(Table parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<TableColumn> values = new TreeSet<>();

        ResultSet rs = null;
        try {
            // The inherited getCatalog and getSchema helpers read this root object, so the table's
            // parent must be set.
            IRootObject rootObject = parent.getParent();
            // The table name is a pattern here, so "_" or "%" in it also match other characters.
            // "%" keeps every column.
            rs = getDatabaseMetaData().getColumns(getCatalog(rootObject), getSchema(rootObject), parent.getName(), "%");
            while (rs.next()) {
                // Iteration follows compareTo, not the column order in the table. For character
                // types COLUMN_SIZE is the maximum length; for numeric types it is the precision.
                values.add(new TableColumn(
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
    public void create(TableColumn dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(TableColumn dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(TableColumn dbObject) throws DBException {
        // Do nothing
    }

}
