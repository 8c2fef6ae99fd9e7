/*
 * Describes the PostgreSQL 8 dialect. It adds views and stored procedures to the base supported
 * object types and roots the object tree at Schema, so objects are grouped by schema rather than
 * catalog.
 */
package com.drametia.core.db.drivers;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Schema;
import com.drametia.core.db.objects.impl.StoredProcedure;
import com.drametia.core.db.objects.impl.View;

public class PostgreSQL8Driver extends DBDriver {

	public static final String NAME = "Postgres 8";

	public PostgreSQL8Driver(DriverConfig driverConfig) throws DBDriverInstatiationException {
		super(driverConfig);

		// Runs after super has registered the JDBC driver, so these additions appear only on a
		// fully built driver.
		supportedClasses.add(View.class);
		supportedClasses.add(StoredProcedure.class);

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
