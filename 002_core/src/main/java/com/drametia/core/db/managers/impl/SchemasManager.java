/*
 * Lists the database's schemas from JDBC metadata as Schema objects. Each object is built from the
 * schema name alone; the catalog column is not read. Results are sorted and merged by Schema's
 * compareTo, and SQL errors surface as DBException. Create, update and delete change nothing.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.ISchemasManager;
import com.drametia.core.db.objects.impl.Schema;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class SchemasManager extends ConnectionWrapperManager implements ISchemasManager {

    public SchemasManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<Schema> loadAll() throws DBException {
        Collection<Schema> values = new TreeSet<>();

        ResultSet rs = null;
        try {
            // getSchemas takes no filter, so schemas of every catalog are listed; a database
            // without schemas returns no rows and an empty set.
            rs = getDatabaseMetaData().getSchemas();
            while (rs.next()) {
                values.add(new Schema(getStringValue(rs, "TABLE_SCHEM")));
            }

        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Releases the result set even when reading a row fails.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(Schema dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(Schema dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(Schema dbObject) throws DBException {
        // Do nothing
    }

}
