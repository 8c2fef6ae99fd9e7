/*
 * Loads the indexes of one table from JDBC getIndexInfo. Each row with a non-null INDEX_NAME
 * becomes an IndexKey carrying uniqueness, qualifier, a readable type caption, cardinality, pages
 * and filter condition. The keys are collected in a TreeSet, and the result set is closed in
 * finally. create, update and delete are empty.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IIndexKeysManager;
import com.drametia.core.db.objects.impl.IndexKey;
import com.drametia.core.db.objects.impl.Table;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

/**
 * IDBObjectsManager interface for the IndexKey class
 * 
 * 
 */
public class IndexKeysManager extends ConnectionWrapperManager implements IIndexKeysManager {
	/**
	 * Constructor
	 * @param connectionWrapper ConnectionWrapper
	 */
	public IndexKeysManager(ConnectionWrapper connectionWrapper) {
		super(connectionWrapper);
	}
	
	/**
	 * @see IDBObjectsManager#loadAll(IDBObject)
	 */
	@Override
	public Collection<IndexKey> loadAll(Table parent) throws DBException {
		// A null table fails with IllegalArgumentException before any metadata is requested.
		if (parent == null) {
			throw new IllegalArgumentException("parent = null");
		}
		Collection<IndexKey> values = new TreeSet<IndexKey>();
		ResultSet rs = null;
		try {
			// unique=false lists unique and non-unique indexes alike, and approximate=false
			// requests exact cardinality and pages.
			rs = getDatabaseMetaData()
					.getIndexInfo(parent.getCatalog(), 
							parent.getSchema(), 
							parent.getName(), 
							false, 
							false);
			while (rs.next()) {
				String keyName = getStringValue(rs, "INDEX_NAME");
				// Statistic rows carry a null INDEX_NAME under JDBC, so this check leaves them out
				// of the result.
				if (keyName != null) {
					short type = getShortValue(rs, "TYPE");
					String typeCaption = null;
					// TYPE is matched against the JDBC index type constants. For example, TYPE 1
					// equals tableIndexClustered and gives "Clustered". A value matching no
					// constant leaves typeCaption null.
					if (type == DatabaseMetaData.tableIndexStatistic) {
						typeCaption = "Statistic";
					} else if (type == DatabaseMetaData.tableIndexClustered) {
						typeCaption = "Clustered";
					} else if (type == DatabaseMetaData.tableIndexHashed) {
						typeCaption = "Hashed";
					} else if (type == DatabaseMetaData.tableIndexOther) {
						typeCaption = "Other";
					}
					// getIndexInfo returns one row per indexed column, so a two-column index
					// produces two IndexKey objects. The TreeSet keeps both only if IndexKey's
					// ordering tells them apart.
					values.add(
							new IndexKey(
									getStringValue(rs, "TABLE_SCHEM"),
									getStringValue(rs, "TABLE_CAT"),
									keyName,
									parent,
									getBooleanValue(rs, "NON_UNIQUE"),
									getStringValue(rs, "INDEX_QUALIFIER"),
									typeCaption,
									getIntValue(rs, "CARDINALITY"),
									getIntValue(rs, "PAGES"),
									getStringValue(rs, "FILTER_CONDITION")
									)
							);
				}
			}
		} catch (SQLException e) {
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
	public void create(IndexKey dbObject) throws DBException {
		// Unnecessary
	}

	/**
	 * @see IDBObjectsManager#update(IDBObject)
	 */
	@Override
	public void update(IndexKey dbObject) throws DBException {
		// Unnecessary
	}

	/**
	 * @see IDBObjectsManager#delete(IDBObject)
	 */
	@Override
	public void delete(IndexKey dbObject) throws DBException {
		// Unnecessary
	}
}
