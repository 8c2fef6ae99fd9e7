/*
 * Function subtype that only changes the caption to Numeric Function; construction and identity
 * come unchanged from Function.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "Numeric Function")
public class NumericFunction extends Function
{
	public NumericFunction(String schema, String catalog, String name, IRootObject parent)
	{
		super(schema, catalog, name, parent);
	}
}
