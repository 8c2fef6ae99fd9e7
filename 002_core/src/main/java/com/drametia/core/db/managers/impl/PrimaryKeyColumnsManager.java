/*
 * Loads the columns of one primary key. It asks JDBC getPrimaryKeys for the key columns of the
 * key's parent table and keeps the rows whose PK_NAME equals the key's name. Results go into a
 * TreeSet ordered by PrimaryKeyColumn, and the result set is closed in finally. create, update and
 * delete are empty.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IPrimaryKeyColumnsManager;
import com.drametia.core.db.objects.impl.PrimaryKey;
import com.drametia.core.db.objects.impl.PrimaryKeyColumn;
import com.drametia.core.db.objects.impl.Table;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

/**
 * IDBObjectsManager interface for PrimaryKeyColumn class
 * 
 */
public class PrimaryKeyColumnsManager extends ConnectionWrapperManager implements IPrimaryKeyColumnsManager {
	/**
	 * Constructor
	 * @param connectionWrapper ConnectionWrapper
	 */
	public PrimaryKeyColumnsManager(ConnectionWrapper connectionWrapper) {
		super(connectionWrapper);
	}
	
	/**
	 * @see IDBObjectsManager#loadAll(IDBObject)
	 */
	@Override
	public Collection<PrimaryKeyColumn> loadAll(PrimaryKey parent) throws DBException {
		// A null key fails with IllegalArgumentException before the metadata call.
		if (parent == null) {
			throw new IllegalArgumentException("parent = null");
		}
		Collection<PrimaryKeyColumn> values = new TreeSet<PrimaryKeyColumn>();
		ResultSet rs = null;
		try {
			Table table = parent.getParent();
			// getPrimaryKeys returns one row per column of the table's primary key. Catalog and
			// schema come from the table, and a null there does not narrow the search.
			rs = getDatabaseMetaData()
					.getPrimaryKeys(table.getCatalog(), 
							table.getSchema(), 
							parent.getParent().getName());
			while (rs.next()) {
				String keyName = 	getStringValue(rs, "PK_NAME");
				String columnName = getStringValue(rs, "COLUMN_NAME");
				// Both names must be present and PK_NAME must match. For key PK_T over columns id
				// and code, both rows are kept. A driver that reports PK_NAME as null yields an
				// empty set.
				if (columnName != null && keyName != null && keyName.equals(parent.getName())) {
					values.add(
						new PrimaryKeyColumn(
							getStringValue(rs, "TABLE_SCHEM"), 
							getStringValue(rs, "TABLE_CAT"),
							columnName, 
							parent));
				}
			}
		} catch (SQLException e) {
			throw new DBException(e);
		} finally {
			// The close is in finally, so the result set is released even when iteration throws.
			DBManager.closeResultSet(rs);
		}
		return values;
	}

	/**
	 * @see IDBObjectsManager#create(IDBObject)
	 */
	@Override
	public void create(PrimaryKeyColumn dbObject) throws DBException {
		// Unnecessary
	}

	/**
	 * @see IDBObjectsManager#update(IDBObject)
	 */
	@Override
	public void update(PrimaryKeyColumn dbObject) throws DBException {
		// Unnecessary
	}

	/**
	 * @see IDBObjectsManager#delete(IDBObject)
	 */
	@Override
	public void delete(PrimaryKeyColumn dbObject) throws DBException {
		// Unnecessary
	}
}
