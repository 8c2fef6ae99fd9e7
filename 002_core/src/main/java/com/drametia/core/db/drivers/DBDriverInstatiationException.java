/*
 * Wraps the cause when a DBDriver constructor cannot load, create or register its JDBC driver.
 */
package com.drametia.core.db.drivers;

import com.drametia.core.db.DBException;

public class DBDriverInstatiationException extends DBException {
	
	public DBDriverInstatiationException(Throwable cause){
		super(cause);
	}
	
}
