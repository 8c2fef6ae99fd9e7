/*
 * Schema is a root object identified only by the name passed to RootObject's constructor.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Schema")
public class Schema extends RootObject
{
	public Schema(String name)
	{
		super(name);
	}
}
