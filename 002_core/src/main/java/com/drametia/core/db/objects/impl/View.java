/*
 * View is a Table subtype with the same fields and constructor, so it can stand wherever a Table
 * is expected.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "View")
public class View extends Table
{
	public View(String schema, String catalog, String name, IRootObject parent, String remarks)
	{
		super(schema, catalog, name, parent, remarks);
	}
}
