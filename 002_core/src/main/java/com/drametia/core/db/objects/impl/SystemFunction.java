/*
 * Function subtype that only changes the caption to System Function; it adds no state of its own.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "System Function")
public class SystemFunction extends Function
{
	public SystemFunction(String schema, String catalog, String name, IRootObject parent)
	{
		super(schema, catalog, name, parent);
	}
}
