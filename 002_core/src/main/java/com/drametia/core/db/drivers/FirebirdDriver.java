/*
 * Describes the Firebird dialect using only the base driver setup, so supports returns false for
 * views and stored procedures. Its object tree is rooted at Catalog rather than Schema.
 */
package com.drametia.core.db.drivers;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Catalog;

public class FirebirdDriver extends DBDriver {

	public final static String NAME = "Firebird";

	public FirebirdDriver(DriverConfig driverConfig) throws DBDriverInstatiationException {
		super(driverConfig);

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
