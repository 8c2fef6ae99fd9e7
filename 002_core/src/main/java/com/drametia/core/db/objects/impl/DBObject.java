/*
 * Shared base for the database objects. It holds the name, parent, catalog and schema fixed at
 * construction, a caption that starts as the name, and a source that stays null until set.
 * Identity rests on name and parent for equals, on name length for hashCode, and on name then
 * schema for ordering. Every subclass shown inherits these three unchanged.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IDBObject;

@SuppressWarnings("unchecked")
public abstract class DBObject<P extends IDBObject> implements IDBObject<P>
{
	protected String catalog;
	
	protected String schema;
	
	protected P parent;
	
	protected String name;
	
	protected String caption;
	
	protected String source;
	
	public DBObject(String schema, String catalog, String name, P parent)
	{
		super();
		
		if (name == null)
		{
			throw new IllegalArgumentException("name = null");			
		}
				
		if (parent == null)
		{
			throw new IllegalArgumentException("parent = null");			
		}
		
		this.parent = parent;
		this.name = name;
		this.catalog = catalog;
		this.schema = schema;
		// Caption defaults to the name; setCaption may later replace it, even with null.
		this.caption = name;
	}
	
	@MetaData(caption = "Catalog")
	public String getCatalog() 
	{
		return catalog;
	}
	
	@MetaData(caption = "Schema")
	public String getSchema() 
	{
		return schema;
	}
	
	@Override
	public P getParent() 
	{
		return parent;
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
		return caption;
	}

	public void setCaption(String caption) 
	{
		this.caption = caption;
	}

	@Override
	public String getSource() 
	{
		return source;
	}	
	
	@Override
	public void setSource(String source) 
	{
		// Source starts null and can only be set to a non-null value, so getSource returns null
		// until the first call here.
		if (source == null)
		{
			throw new IllegalArgumentException("source = null");			
		}
		
		this.source = source;
	}	
	
	public String toString()
	{
		return name;
	}
	
	public int hashCode()
	{
		// Equal objects share a name and so a length, which keeps hashCode consistent with equals;
		// e.g. "ORDERS" hashes to 6, as does any other six-letter name.
		return name.length();
	}
	
	/*
	 * Equal when both name and parent match.
	 */
	public boolean equals(Object obj)
	{
		// Any two DBObjects can match regardless of subclass, so a Table and a View with the same
		// name under an equal parent are equal; the argument's parent equals method decides the
		// parent test.
		return (obj instanceof DBObject) && 
			   (((DBObject)obj).getName().equals(name)) && 
			   (((DBObject)obj).getParent().equals(parent));
	}
	
	/**
	 * Orders by name, then by schema, so same-named objects of different schemas under one catalog
	 * are both kept; a non-DBObject argument throws ClassCastException.
	 */
	public int compareTo(Object o) 
	{
		int result = name.compareTo(((DBObject)o).getName());
		// String.valueOf turns a null schema into the text "null", so two ORDERS objects with
		// schemas "sales" and null compare "sales" against "null", giving a positive result.
		return 0 != result ? result : String.valueOf(schema).compareTo(String.valueOf(((DBObject)o).getSchema()));
	}
}
