/*
 * Function subtype whose caption reads Date Time Function; it adds no state and passes its
 * arguments straight to Function.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "Date Time Function")
public class TimeDateFunction extends Function
{
	public TimeDateFunction(String schema, String catalog, String name, IRootObject parent)
	{
		super(schema, catalog, name, parent);
	}
}
