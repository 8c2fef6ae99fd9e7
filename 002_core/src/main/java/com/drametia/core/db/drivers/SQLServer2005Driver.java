/*
 * Describes SQL Server 2005 to the rest of the program by extending DBDriver. The constructor adds
 * View and StoredProcedure to the inherited supportedClasses and stores a type-listing query under
 * the key "types". The overrides report the display name, Catalog as the root object class and
 * Schema as the database root object class.
 */
package com.drametia.core.db.drivers;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Catalog;
import com.drametia.core.db.objects.impl.Schema;
import com.drametia.core.db.objects.impl.StoredProcedure;
import com.drametia.core.db.objects.impl.View;

/**
 * MS SQL Server 2005 driver
 * 
 */
public class SQLServer2005Driver extends DBDriver {
	public static final String NAME = "SQL Server 2005";
	
	/**
	 * Constructor
	 * @param driverConfig DriverConfig
	 * @throws DBDriverInstatiationException
	 */
	public SQLServer2005Driver(DriverConfig driverConfig) throws DBDriverInstatiationException {
		// The base constructor has to run first, because the lines below write into collections
		// inherited from DBDriver.
		super(driverConfig);
		supportedClasses.add(View.class);
		supportedClasses.add(StoredProcedure.class);
		// The query reads type names from systypes and is stored under "types" for lookup by that
		// key.
		queriesMap.put("types", "SELECT name FROM systypes");
	}

	/**
	 * @see DBDriver#getName()
	 */
	@Override
	public String getName() {
		return NAME;
	}
	
	/**
	 * @see DBDriver#getRootObjectClass()
	 */
	@Override
	public Class<? extends IRootObject> getRootObjectClass() {
		return Catalog.class;
	}

	/**
	 * @see DBDriver#getDatabaseRootObjectClass()
	 */
	@Override
	public Class<? extends IRootObject> getDatabaseRootObjectClass() {
		return Schema.class;
	}
}
