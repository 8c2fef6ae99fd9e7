/*
 * Holds what is needed to open a database connection. The driver, user name, password and URL must
 * be non-null at construction and have no setters, so they stay fixed afterwards. Catalog and
 * schema start null and can later be set only to non-null values. Auto-commit starts true and can
 * be switched either way.
 */
package com.drametia.core.db.connection;

import com.drametia.core.db.drivers.DBDriver;

public class ConnectionProperties {

	private DBDriver driver;

	private String userName;

	private String password;

	private String url;

	private String catalog;

	private String schema;

	/**
	 * Stays true unless setAutoCommitMode is called.
	 */
	private boolean autoCommitMode = true;


	public ConnectionProperties(DBDriver driver, String userName, String password, String connectionURL) {

		if (driver == null)
			throw new IllegalArgumentException("driver = null");

		if (userName == null)
			throw new IllegalArgumentException("userName = null");

		if (password == null)
			throw new IllegalArgumentException("password = null");

		if (connectionURL == null)
			throw new IllegalArgumentException("connectionURL = null");

		this.driver = driver;
		this.userName = userName;
		this.password = password;
		this.url = connectionURL;

	}

	public String getUserName() {
		return userName;
	}

	public String getPassword() {
		return password;
	}

	public String getUrl() {
		return url;
	}

	public DBDriver getDriver() {
		return driver;
	}

	public boolean isAutoCommitMode() {
		return autoCommitMode;
	}

	public void setAutoCommitMode(boolean isAutoCommitMode) {
		this.autoCommitMode = isAutoCommitMode;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	/**
	 * Because null is rejected here, a catalog cannot be cleared once set; setSchema below follows
	 * the same rule.
	 */
	public void setCatalog(String catalog) {
		if (catalog == null)
			throw new IllegalArgumentException("catalog = null");

		this.catalog = catalog;
	}

	public void setSchema(String schema) {
		if (schema == null)
			throw new IllegalArgumentException("schema = null");

		this.schema = schema;
	}

}
