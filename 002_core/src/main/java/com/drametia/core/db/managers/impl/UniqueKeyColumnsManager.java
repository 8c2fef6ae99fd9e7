/*
 * Lists the columns belonging to one unique key. It reads the unique index rows of the key's table
 * from JDBC metadata and keeps only the rows whose index name equals the key's name. Each kept row
 * becomes a UniqueKeyColumn bound to the key. Results are sorted and merged by compareTo, and SQL
 * errors surface as DBException. Create, update and delete change nothing.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IUniqueKeyColumnsManager;
import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.UniqueKey;
import com.drametia.core.db.objects.impl.UniqueKeyColumn;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

public class UniqueKeyColumnsManager extends ConnectionWrapperManager implements IUniqueKeyColumnsManager {

    public UniqueKeyColumnsManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<UniqueKeyColumn> loadAll(UniqueKey parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<UniqueKeyColumn> values = new TreeSet<>();

        ResultSet rs = null;
        try {
            Table table = parent.getParent();
            // unique=true asks only for unique indexes, and approximate=false asks for exact
            // statistics. The result has one row per indexed column across all such indexes of the
            // table.
            rs = getDatabaseMetaData().getIndexInfo(table.getCatalog(), table.getSchema(), parent.getParent().getName(), true, false);
            while (rs.next()) {
                String columnName = getStringValue(rs, "COLUMN_NAME");
                String keyName = getStringValue(rs, "INDEX_NAME");

                // Rows without a column or index name, such as table statistic rows, cannot belong
                // to a named key.
                if (columnName == null || keyName == null) {
                    continue;
                }

                // For indexes UK_A(c1) and UK_B(c2, c3) with the parent named UK_B, only c2 and c3
                // are kept. Iteration follows compareTo, not ORDINAL_POSITION.
                if (keyName.equals(parent.getName())) {
                    values.add(new UniqueKeyColumn(
                            getStringValue(rs, "TABLE_SCHEM"),
                            getStringValue(rs, "TABLE_CAT"),
                            columnName,
                            parent));
                }

            }

        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Closes the result set on every exit path; rs is still null if getIndexInfo threw.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(UniqueKeyColumn dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(UniqueKeyColumn dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(UniqueKeyColumn dbObject) throws DBException {
        // Do nothing
    }

}
