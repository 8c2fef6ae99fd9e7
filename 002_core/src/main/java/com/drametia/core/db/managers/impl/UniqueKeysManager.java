/*
 * Reads a table's unique indexes from JDBC metadata and builds a UniqueKey for each named row.
 * Each key carries the index's uniqueness flag, qualifier, a readable type caption, cardinality,
 * page count and filter condition. The table supplies its own catalog, schema and name for the
 * lookup. Results are sorted and merged by compareTo, and SQL errors surface as DBException.
 * Create, update and delete change nothing.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IUniqueKeysManager;
import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.UniqueKey;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class UniqueKeysManager extends ConnectionWrapperManager implements IUniqueKeysManager {

    public UniqueKeysManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<UniqueKey> loadAll(Table parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<UniqueKey> values = new TreeSet<>();

        ResultSet rs = null;
        try {
            // unique=true limits the rows to unique indexes, and approximate=false asks for exact
            // values. Names are exact, not patterns.
            rs = getDatabaseMetaData().getIndexInfo(parent.getCatalog(), parent.getSchema(), parent.getName(), true, false);
            while (rs.next()) {
                String keyName = getStringValue(rs, "INDEX_NAME");
                // Rows with no index name, such as table statistic rows, are skipped before any
                // key is built.
                if (keyName == null) {
                    continue;
                }

                // The JDBC TYPE code is mapped to a caption; a code outside the four constants
                // leaves typeCaption null.
                short type = getShortValue(rs, "TYPE");
                String typeCaption = null;
                if (type == DatabaseMetaData.tableIndexStatistic) {
                    typeCaption = "Statistic";
                }
                else if (type == DatabaseMetaData.tableIndexClustered) {
                    typeCaption = "Clustered";
                }
                else if (type == DatabaseMetaData.tableIndexHashed) {
                    typeCaption = "Hashed";
                }
                else if (type == DatabaseMetaData.tableIndexOther) {
                    typeCaption = "Other";
                }

                // getIndexInfo gives one row per indexed column, so a two-column index reaches
                // this point twice with the same name. Whether the two entries merge depends on
                // UniqueKey's compareTo.
                values.add(new UniqueKey(
                        getStringValue(rs, "TABLE_SCHEM"),
                        getStringValue(rs, "TABLE_CAT"),
                        keyName,
                        parent,
                        getBooleanValue(rs, "NON_UNIQUE"),
                        getStringValue(rs, "INDEX_QUALIFIER"),
                        typeCaption,
                        getIntValue(rs, "CARDINALITY"),
                        getIntValue(rs, "PAGES"),
                        getStringValue(rs, "FILTER_CONDITION")));
            }

        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Runs on success and failure alike; rs stays null if getIndexInfo threw.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(UniqueKey dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(UniqueKey dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(UniqueKey dbObject) throws DBException {
        // Do nothing
    }

}
