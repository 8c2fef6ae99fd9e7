package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IFunctionsManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Function;
import com.drametia.core.db.objects.impl.NumericFunction;

import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

/**
 * IDBObjectsManager interface for Function class
 * 
 */
public class NumericFunctionsManager extends ConnectionWrapperManager implements IFunctionsManager {

	/**
	 * Constructor
	 * @param connectionWrapper ConnectionWrapper
	 */
	public NumericFunctionsManager(ConnectionWrapper connectionWrapper) {
		super(connectionWrapper);
	}

	/**
	 * @see IDBObjectsManager#loadAll(IDBObject)
	 */
	@Override
	public Collection<Function> loadAll(IRootObject parent) throws DBException {
		if (parent == null) {
			throw new IllegalArgumentException("parent = null");
		}
		// Names that compare equal under Function's ordering are kept once.
		Collection<Function> values = new TreeSet<Function>();
		try {
			// The driver returns a comma-separated list, so "ABS,ACOS,ASIN" gives three functions.
			// Pieces are not trimmed, so a space after a comma stays in the name. An empty list
			// gives no function.
			for (String functionName : getDatabaseMetaData().getNumericFunctions().split(",")) {
				// Catalog and schema are null; the parent only ties the function into the tree.
				if (!functionName.isEmpty()) {
					values.add(new NumericFunction(null, null, functionName, parent));
				}
			}
		} catch (SQLException e) {
			throw new DBException(e);
		}
		return values;
	}

	/**
	 * @see IDBObjectsManager#create(IDBObject)
	 */
	@Override
	public void create(Function dbObject) throws DBException {
	}

	/**
	 * @see IDBObjectsManager#update(IDBObject)
	 */
	@Override
	public void update(Function dbObject) throws DBException {
	}

	/**
	 * @see IDBObjectsManager#delete(IDBObject)
	 */
	@Override
	public void delete(Function dbObject) throws DBException {
	}

	/**
	 * Not supported; always returns null
	 */
	public Function load(String name) throws DBException {
		return null;
	}

}
