/*
 * Function subtype that only changes the caption to String Function; construction and identity
 * come from Function.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "String Function")
public class StringFunction extends Function
{
	public StringFunction(String schema, String catalog, String name, IRootObject parent)
	{
		super(schema, catalog, name, parent);
	}
}
