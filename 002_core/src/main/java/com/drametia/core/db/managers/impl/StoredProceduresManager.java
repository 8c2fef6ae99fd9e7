/*
 * Lists the stored procedures under a root object from JDBC metadata. Each row becomes a
 * StoredProcedure carrying its schema, catalog, name and remarks, is given a caption based on the
 * connection's driver, and is then added to a TreeSet. The set orders and merges entries by
 * compareTo. SQL errors surface as DBException, and create, update and delete change nothing.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.Utils;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IStoredProceduresManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.StoredProcedure;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class StoredProceduresManager extends ConnectionWrapperManager implements IStoredProceduresManager {

    public StoredProceduresManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<StoredProcedure> loadAll(IRootObject parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<StoredProcedure> values = new TreeSet<StoredProcedure>();

        ResultSet rs = null;
        try {
            // The root object chooses the catalog and schema filter; "%" as the name pattern
            // matches every procedure within them.
            rs = getDatabaseMetaData().getProcedures(getCatalog(parent), getSchema(parent), "%");
            while (rs.next()) {
                final StoredProcedure storedProcedure = new StoredProcedure(
                        getStringValue(rs, "PROCEDURE_SCHEM"),
                        getStringValue(rs, "PROCEDURE_CAT"),
                        getStringValue(rs, "PROCEDURE_NAME"),
                        parent,
                        getStringValue(rs, "REMARKS"));
                // The caption is set before the procedure enters the set, so every returned object
                // already carries it. The driver comes from the wrapper's connection properties.
                Utils.setCaption(connectionWrapper.getConnectionProperties().getDriver(), storedProcedure);
                values.add(storedProcedure);
            }

        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Runs on success and failure alike; rs stays null if getProcedures threw.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(StoredProcedure dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(StoredProcedure dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(StoredProcedure dbObject) throws DBException {
        // Do nothing
    }

}
