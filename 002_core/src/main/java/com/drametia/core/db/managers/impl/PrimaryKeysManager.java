/*
 * Reads a table's primary key from JDBC database metadata and turns each reported row into a
 * PrimaryKey bound to that table. The table supplies its own catalog, schema and name for the
 * lookup. Rows are gathered in a TreeSet, so results follow the keys' compareTo order and equal
 * entries are merged. SQL errors reach callers as DBException.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IPrimaryKeysManager;
import com.drametia.core.db.objects.impl.PrimaryKey;
import com.drametia.core.db.objects.impl.Table;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class PrimaryKeysManager extends ConnectionWrapperManager implements IPrimaryKeysManager {

    public PrimaryKeysManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<PrimaryKey> loadAll(Table parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<PrimaryKey> values = new TreeSet<>();

        ResultSet rs = null;
        try {
            // getPrimaryKeys takes exact names, not patterns, and reports one row per key column.
            // A two-column key therefore gives two rows with the same PK_NAME, and whether they
            // collapse to one entry depends on PrimaryKey's compareTo.
            rs = getDatabaseMetaData().getPrimaryKeys(parent.getCatalog(), parent.getSchema(), parent.getName());
            while (rs.next()) {
                String keyName = getStringValue(rs, "PK_NAME");
                // JDBC allows PK_NAME to be null; such rows are dropped, so a driver that names no
                // keys yields an empty collection.
                if (keyName == null) {
                    continue;
                }
                values.add(new PrimaryKey(
                        getStringValue(rs, "TABLE_SCHEM"),
                        getStringValue(rs, "TABLE_CAT"),
                        keyName,
                        parent));
            }

        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Runs after success and after failure; rs is still null here if getPrimaryKeys itself
            // threw.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(PrimaryKey dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(PrimaryKey dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(PrimaryKey dbObject) throws DBException {
        // Do nothing
    }

}
