package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.api.IRootObject;

/**
 * Base of Catalog and Schema, the roots of the browse tree: built from a name alone, with no
 * parent, and ordered by name.
 */
public abstract class RootObject implements IRootObject
{
	protected String name;

	protected String source;

	public RootObject(String name)
	{
		this.name = name;
	}

	/**
	 * A root has no parent.
	 */
	@Override
	public IDBObject getParent()
	{
		return null;
	}

	@MetaData(caption = "Name")
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getCaption()
	{
		return name;
	}

	@Override
	public String getSource()
	{
		return source;
	}

	@Override
	public void setSource(String source)
	{
		this.source = source;
	}

	public String toString()
	{
		return name;
	}

	public int compareTo(Object o)
	{
		return name.compareTo(((RootObject) o).getName());
	}
}
