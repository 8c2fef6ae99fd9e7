/*
 * Pairs an open JDBC Connection with the ConnectionProperties it belongs to, and rejects null for
 * either one. Both fields are protected, so subclasses can reach them directly, and the getters
 * return the same objects the constructor received.
 */
package com.drametia.core.db.connection;

import java.sql.Connection;

public class ConnectionWrapper {

	protected Connection connection;
	protected ConnectionProperties connectionProperties;

	public ConnectionWrapper(ConnectionProperties connectionProperties, Connection connection) {
		if (connectionProperties == null)
			throw new IllegalArgumentException("connectionProperties = null");

		if (connection == null)
			throw new IllegalArgumentException("connection = null");

		this.connectionProperties = connectionProperties;
		this.connection = connection;
	}
	
	public Connection getConnection(){
		return connection;
	}

	public ConnectionProperties getConnectionProperties() {
		return connectionProperties;
	}
	
}
