/*
 * Describes the SQL Server 2000 dialect. It adds views and stored procedures, roots its object
 * tree at Catalog, and is the only driver in this package that fills the query map.
 */
package com.drametia.core.db.drivers;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Catalog;
import com.drametia.core.db.objects.impl.StoredProcedure;
import com.drametia.core.db.objects.impl.View;

public class SQLServer2000Driver extends DBDriver {

	public static final String NAME = "SQL Server 2000";

	public SQLServer2000Driver(DriverConfig driverConfig) throws DBDriverInstatiationException {
		super(driverConfig);

		supportedClasses.add(View.class);
		supportedClasses.add(StoredProcedure.class);

		// getQuery("types") returns this statement, which selects type names from the server's
		// systypes table; the other drivers return null for that key.
		queriesMap.put("types", "SELECT name FROM systypes");

	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public Class<? extends IRootObject> getRootObjectClass() {
		return Catalog.class;
	}

}
