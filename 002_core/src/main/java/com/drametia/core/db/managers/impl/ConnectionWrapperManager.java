package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Catalog;
import com.drametia.core.db.objects.impl.Schema;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Basic class of managers, working with a given ConnectionWrapper
 * 
 */
public class ConnectionWrapperManager {
	/**
	 * The ConnectionWrapper object
	 */
	protected ConnectionWrapper connectionWrapper;
	
	/**
	 * Logger
	 */
	protected static Logger logger = Logger.getLogger(ConnectionWrapperManager.class);
	
	/**
	 * Constructor
	 * @param connectionWrapper ConnectionWrapper
	 */
	public ConnectionWrapperManager(ConnectionWrapper connectionWrapper) {
		// Null is rejected here so later metadata calls never dereference a missing wrapper.
		if (connectionWrapper == null) {
			throw new IllegalArgumentException("connectionWrapper = null");
		}
		this.connectionWrapper = connectionWrapper;		
	}
	
	/**
	 * @param connectionWrapper
	 * 
	 */
	public void setConnectionWrapper(ConnectionWrapper connectionWrapper) {
		// Same rule on rebind; the providers factory calls this when reusing a cached manager.
		if (connectionWrapper == null) {
			throw new IllegalArgumentException("connectionWrapper = null");
		}
		this.connectionWrapper = connectionWrapper;		
	}
	
	/**
	 * Returns JDBC's DatabaseMetaData object for the current connection
	 * @return DatabaseMetaData
	 * @throws DBException
	 */
	protected DatabaseMetaData getDatabaseMetaData() throws DBException {
		try {
			// Metadata is fetched from the current wrapper on each call, so a rebind takes effect
			// on the next query.
			return connectionWrapper.getConnection().getMetaData();
		} catch (SQLException e) {
			throw new DBException(e);
		} 
	}
	
	/**
	 * Returns the name of the catalog, if the rootObject is the Catalog instance or null, otherwise 
	 * @param rootObject  IRootObject
	 * @return String
	 */
	protected String getCatalog(IRootObject rootObject) {
		// Only one of getCatalog and getSchema is non-null for a given root. Other root types give
		// null for both, which JDBC metadata calls treat as not narrowing the search.
		if (rootObject instanceof Catalog) {
			return rootObject.getName();
		}
		return null;
	}
	
	/**
	 * Returns the name of the schema, if the rootObject is the Schema instance or null, otherwise
	 * @param rootObject IRootObject
	 * @return String
	 */
	protected String getSchema(IRootObject rootObject) {
		if (rootObject instanceof Schema) {
			return rootObject.getName();
		}
		return null;
	}	

	/**
	 * Returns Boolean value 
	 * @param resultSet ResultSet
	 * @param columnName String
	 * @return Boolean
	 */
	protected Boolean getBooleanValue(ResultSet resultSet, String columnName) {
		try {
			// Read errors are logged and turned into null rather than thrown. A SQL NULL still
			// comes back as false or 0, because wasNull is not checked.
			return resultSet.getBoolean(columnName);
		} catch (SQLException e) {
			logger.warn(e);
		}
		return null;
	}
	
	/**
	 * Returns short value
	 * @param resultSet ResultSet
	 * @param columnName String
	 * @return Short
	 */
	protected Short getShortValue(ResultSet resultSet, String columnName) {
		try {
			// A null return here means a read error, not a SQL NULL.
			return resultSet.getShort(columnName);
		} catch (SQLException e) {
			logger.warn(e);
		}
		return null;		
	}
	
	/**
	 * Returns Integer value
	 * @param resultSet ResultSet
	 * @param columnName String
	 * @return Integer
	 */
	protected Integer getIntValue(ResultSet resultSet, String columnName) {
		try {
			return resultSet.getInt(columnName);
		} catch (SQLException e) {
			logger.warn(e);
		}
		return null;
	}
	
	/**
	 * Returns String value
	 * @param resultSet ResultSet
	 * @param columnName String
	 * @return String
	 */
	protected String getStringValue(ResultSet resultSet, String columnName) {
		try {
			return resultSet.getString(columnName);
		} catch (SQLException e) {
			logger.warn(e);
		}
		return null;
	}
}
