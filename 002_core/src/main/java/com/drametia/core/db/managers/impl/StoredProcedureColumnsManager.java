/*
 * Lists the columns of one stored procedure from JDBC metadata and wraps each named row in a
 * StoredProcedureColumn bound to that procedure. The catalog and schema used for the lookup come
 * from the procedure's root object, not from the procedure itself. Results are sorted and merged
 * by the columns' compareTo, and SQL errors surface as DBException. Create, update and delete
 * change nothing.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IStoredProcedureColumnsManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.StoredProcedure;
import com.drametia.core.db.objects.impl.StoredProcedureColumn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class StoredProcedureColumnsManager extends ConnectionWrapperManager implements IStoredProcedureColumnsManager {

    public StoredProcedureColumnsManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<StoredProcedureColumn> loadAll(StoredProcedure parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<StoredProcedureColumn> values = new TreeSet<StoredProcedureColumn>();

        ResultSet rs = null;
        try {
            // The inherited getCatalog and getSchema helpers take this root object, so it must be
            // set on the procedure before loading.
            IRootObject rootObject = parent.getParent();
            // "%" matches every column name. No COLUMN_TYPE filter is applied, so parameters,
            // return values and result columns are all kept, except the unnamed return values
            // that some drivers report.
            rs = getDatabaseMetaData().getProcedureColumns(getCatalog(rootObject), getSchema(rootObject), parent.getName(), "%");
            while (rs.next()) {
                if (getStringValue(rs, "COLUMN_NAME") == null) {
                    continue;
                }
                // TreeSet iteration follows compareTo, not the order the driver reports parameters
                // in. LENGTH is the JDBC length in bytes of the value; NULLABLE is mapped to a
                // boolean by the inherited helper.
                values.add(new StoredProcedureColumn(
                        getStringValue(rs, "PROCEDURE_SCHEM"),
                        getStringValue(rs, "PROCEDURE_CAT"),
                        getStringValue(rs, "COLUMN_NAME"),
                        getStringValue(rs, "TYPE_NAME"),
                        getBooleanValue(rs, "NULLABLE"),
                        getIntValue(rs, "LENGTH"),
                        parent));
            }
        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Closes the result set on every exit path; rs is still null if getProcedureColumns
            // threw.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(StoredProcedureColumn dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(StoredProcedureColumn dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(StoredProcedureColumn dbObject) throws DBException {
        // Do nothing
    }

}
