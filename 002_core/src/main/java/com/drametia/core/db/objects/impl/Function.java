/*
 * Function is a DBObject whose parent is a root object; the numeric, string, system and date-time
 * function classes refine it by type and caption only.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "Function")
public class Function extends DBObject<IRootObject>
{
	public Function(String schema, String catalog, String name, IRootObject parent)
	{
		super(schema, catalog, name, parent);
	}
}
