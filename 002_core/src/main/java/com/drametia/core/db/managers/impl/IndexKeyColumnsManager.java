/*
 * Loads the columns of one index. It asks JDBC getIndexInfo for every index of the index's parent
 * table and keeps only the rows whose INDEX_NAME equals the index's own name. Matches go into a
 * TreeSet ordered by IndexKeyColumn, and the result set is closed in finally. create, update and
 * delete are empty.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IIndexKeyColumnsManager;
import com.drametia.core.db.objects.impl.IndexKey;
import com.drametia.core.db.objects.impl.IndexKeyColumn;
import com.drametia.core.db.objects.impl.Table;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

/**
 * IDBObjectsManager interface for IndexKeyColumn class
 * 
 */
public class IndexKeyColumnsManager extends ConnectionWrapperManager implements IIndexKeyColumnsManager  {
	/**
	 * Constructor
	 * @param connectionWrapper ConnectionWrapper
	 */
	public IndexKeyColumnsManager(ConnectionWrapper connectionWrapper) {
		super(connectionWrapper);
	}
	
	/**
	 * @see IDBObjectsManager#loadAll(IDBObject)
	 */
	@Override
	public Collection<IndexKeyColumn> loadAll(IndexKey parent) throws DBException {
		// A null parent fails with IllegalArgumentException before any metadata call is made.
		if (parent == null) {
			throw new IllegalArgumentException("parent = null");
		}
		Collection<IndexKeyColumn> values = new TreeSet<IndexKeyColumn>();
		ResultSet rs = null;
		try {
			Table table = parent.getParent();
			// unique=false requests all indexes, not only unique ones. approximate=false requests
			// exact values. Catalog and schema come from the table, and a null there does not
			// narrow the search under JDBC rules.
			rs = getDatabaseMetaData()
					.getIndexInfo(table.getCatalog(), 
							table.getSchema(), 
							parent.getParent().getName(), 
							false, 
							false);
			while (rs.next()) {
				String columnName = getStringValue(rs, "COLUMN_NAME");
				String keyName = getStringValue(rs, "INDEX_NAME");
				// Rows of other indexes are skipped, and so are rows without a column or index
				// name, such as statistic rows. For index IX_A on a table holding IX_A(a,b) and
				// IX_B(c), only a and b are kept.
				if (columnName != null && keyName != null && keyName.equals(parent.getName())) {
					values.add(
						new IndexKeyColumn(getStringValue(rs, "TABLE_SCHEM"), 
							getStringValue(rs, "TABLE_CAT"), 
							columnName, 
							parent)
					);
				}
			}
		} catch (SQLException e) {
			// Only failures of the metadata call or of rs.next are wrapped in DBException, because
			// single column reads fall back to null.
			throw new DBException(e);
		} finally {
			DBManager.closeResultSet(rs);
		}
		return values;
	}

	/**
	 * @see IDBObjectsManager#create(IDBObject)
	 */
	@Override
	public void create(IndexKeyColumn dbObject) throws DBException {
		// Unnecessary
	}

	/**
	 * @see IDBObjectsManager#update(IDBObject)
	 */
	@Override
	public void update(IndexKeyColumn dbObject) throws DBException {
		// Unnecessary
	}

	/**
	 * @see IDBObjectsManager#delete(IDBObject)
	 */
	@Override
	public void delete(IndexKeyColumn dbObject) throws DBException {
		// Unnecessary
	}
}
