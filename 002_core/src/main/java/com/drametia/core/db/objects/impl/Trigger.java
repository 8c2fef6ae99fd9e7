/*
 * Trigger under a root-object parent, carrying only the identity fields it inherits from DBObject.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "Trigger")
public class Trigger extends DBObject<IRootObject>
{
	public Trigger(String schema, String catalog, String name, IRootObject parent)
	{
		super(schema, catalog, name, parent);
	}
}
