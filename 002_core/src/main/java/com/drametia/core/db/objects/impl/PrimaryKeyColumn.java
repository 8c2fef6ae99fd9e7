/*
 * Column entry under a PrimaryKey parent, carrying only the inherited identity fields.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Column")
public class PrimaryKeyColumn extends DBObject<PrimaryKey>
{
	public PrimaryKeyColumn(String schema, String catalog, String name, PrimaryKey parent)
	{
		super(schema, catalog, name, parent);
	}
}
