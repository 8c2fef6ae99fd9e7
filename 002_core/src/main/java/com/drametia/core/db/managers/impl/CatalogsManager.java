/*
 * Lists the database's catalogs through JDBC metadata as Catalog root objects. Only loadAll does
 * work; create, update and delete are empty. loadAll copies the TABLE_CAT column of getCatalogs
 * into a sorted TreeSet. It adds a single "%" catalog when the driver reports none, and it closes
 * the result set whether or not reading fails.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.ICatalogsManager;
import com.drametia.core.db.objects.impl.Catalog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

/**
 * IRootObjectsManager interface for Catalog class
 * 
 */
public class CatalogsManager extends ConnectionWrapperManager implements ICatalogsManager {
	/**
	 * Constructor
	 * @param connectionWrapper ConnectionWrapper
	 */
	public CatalogsManager(ConnectionWrapper connectionWrapper) {
		super(connectionWrapper);
	}

	/**
	 * @see IRootObjectsManager#loadAll()
	 */
	@Override
	public Collection<Catalog> loadAll() throws DBException {
		Collection<Catalog> values = new TreeSet<Catalog>();
		ResultSet rs = null;
		try {
			rs = getDatabaseMetaData().getCatalogs();
			while (rs.next()) {
				// getStringValue logs a failed column read and returns null, so that row becomes a
				// Catalog with a null name instead of an exception.
				values.add(new Catalog(getStringValue(rs, "TABLE_CAT")));
			}
			// This makes the result never empty. A driver with no catalogs still yields exactly
			// one entry, "%".
			if (values.isEmpty()) {
				values.add(new Catalog("%"));
			}
		} catch (SQLException e) {
			throw new DBException(e);
		} finally {
			// The close is in finally, so the result set is released on the normal path and when a
			// DBException is thrown.
			DBManager.closeResultSet(rs);
		}
		return values;
	}

	/**
	 * @see IRootObjectsManager#create(IRootObject)
	 */
	@Override
	public void create(Catalog catalog) throws DBException {
		// Unnecessary
	}

	/**
	 * @see IRootObjectsManager#update(IRootObject)
	 */
	@Override
	public void update(Catalog catalog) throws DBException {
		// Unnecessary
	}

	/**
	 * @see IRootObjectsManager#delete(IRootObject)
	 */
	@Override
	public void delete(Catalog catalog) throws DBException {
		// Unnecessary
	}
}
