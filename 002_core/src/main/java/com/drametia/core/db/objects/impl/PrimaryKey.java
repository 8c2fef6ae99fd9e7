/*
 * Primary key of a table, holding only the inherited name, schema, catalog and Table parent.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Primary Key")
public class PrimaryKey extends DBObject<Table>
{
	public PrimaryKey(String schema, String catalog, String name, Table parent)
	{
		super(schema, catalog, name, parent);
	}
}
