package com.drametia.core.db;

/**
 * Checked failure of any database operation; keeps the underlying cause, such as an SQLException.
 */
public class DBException extends Exception {

	public DBException(Throwable cause) {
		super(cause);
	}

	public DBException(String message) {
		super(message);
	}
}
