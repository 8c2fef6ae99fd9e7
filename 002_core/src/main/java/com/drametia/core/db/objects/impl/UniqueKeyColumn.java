/*
 * Column entry under a UniqueKey parent, with no state beyond the inherited identity.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Column")
public class UniqueKeyColumn extends DBObject<UniqueKey>
{
	public UniqueKeyColumn(String schema, String catalog, String name, UniqueKey parent)
	{
		super(schema, catalog, name, parent);
	}
}
