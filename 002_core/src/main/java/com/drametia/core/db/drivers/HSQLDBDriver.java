/*
 * Describes the HSQLDB dialect with only the base supported types and a Schema root.
 */
package com.drametia.core.db.drivers;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Schema;

public class HSQLDBDriver extends DBDriver {

	public final static String NAME = "HSQLDB";

	public HSQLDBDriver(DriverConfig driverConfig) throws DBDriverInstatiationException {
		super(driverConfig);

	}

	/**
	 * Unlike the other dialects, it can also take a driver class name and class loader directly,
	 * which skips DriverConfig and the lib/jdbc jar scan; a null loader uses the Class.forName
	 * default.
	 */
	public HSQLDBDriver(String jdbcDriverClassName, ClassLoader classLoader) throws DBDriverInstatiationException {
		super(jdbcDriverClassName, classLoader);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public Class<? extends IRootObject> getRootObjectClass() {
		return Schema.class;
	}

}
