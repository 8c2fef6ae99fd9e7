/*
 * Column entry of an index key, identified by name under its IndexKey parent, with no data of its
 * own.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Column")
public class IndexKeyColumn extends DBObject<IndexKey>
{
	public IndexKeyColumn(String schema, String catalog, String name, IndexKey parent)
	{
		super(schema, catalog, name, parent);
	}
}
