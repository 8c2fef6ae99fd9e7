/*
 * Catalog is a root object identified only by the name passed to RootObject's constructor.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Catalog")
public class Catalog extends RootObject
{
	public Catalog(String name)
	{
		super(name);
	}
}
