/*
 * Lists the system functions a database reports through JDBC metadata. The comma-separated name
 * list is split and each non-empty name becomes a SystemFunction under the given root object, with
 * null schema and catalog. The functions are not looked up per schema. Create, update and delete
 * change nothing, and load returns null for any name.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IFunctionsManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Function;
import com.drametia.core.db.objects.impl.SystemFunction;

import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class SystemFunctionsManager extends ConnectionWrapperManager implements IFunctionsManager {

    public SystemFunctionsManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<Function> loadAll(IRootObject parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        // TreeSet keeps one entry per compareTo-equal value, so a repeated name such as "A,A" can
        // yield a single function.
        Collection<Function> values = new TreeSet<Function>();

        try {
            // JDBC returns a comma-separated list of names. Names are not trimmed, so "A, B" gives
            // " B". An empty list yields no function.
            for (String name : getDatabaseMetaData().getSystemFunctions().split(",")) {
                // Skips the empty piece between doubled commas, e.g. "A,,B" gives A and B only.
                if (!name.isEmpty()) {
                    values.add(new SystemFunction(null, null, name, parent));
                }
            }
        }
        catch (SQLException e) {
            // Only the metadata call can throw SQLException here; it reaches callers as
            // DBException.
            throw new DBException(e);
        }

        return values;
    }

    @Override
    public void create(Function dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(Function dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(Function dbObject) throws DBException {
        // Do nothing
    }

    /**
     * Returns null whatever the name, so callers must handle a null result.
     */
    public Function load(String name) throws DBException {
        return null;
    }

}
