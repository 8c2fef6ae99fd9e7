/*
 * Column of a view, shaped like TableColumn but accepting only a View parent. It holds a type
 * name, nullability and size, each changeable after construction, and typeName is never null.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Column")
public class ViewColumn extends DBObject<View>
{
	private String typeName;
	
	private boolean nullable;
	
	private int size;	
	
	public ViewColumn(String schema, 
					  String catalog, 
					  String name, 
					  String typeName, 
					  boolean nullable, 
					  int size,
					  View parent)
	{
		super(schema, catalog, name, parent);
		
		// Name and parent are already checked by the DBObject constructor, so typeName is the
		// first test here that can throw.
		if (typeName == null)
		{
			throw new IllegalArgumentException("typeName = null");			
		}		
		
		if (parent == null)
		{
			throw new IllegalArgumentException("parent = null");			
		}
		
		this.typeName = typeName;
		
		this.nullable = nullable;
		
		this.size = size;
	}
	
	@MetaData(caption = "Type Name")
	public String getTypeName() 
	{
		return typeName;
	}

	public void setTypeName(String typeName) 
	{
		if (typeName == null)
		{
			throw new IllegalArgumentException("typeName = null");			
		}

		this.typeName = typeName;
	}
	
	@MetaData(caption = "Nullable")
	public boolean isNullable() 
	{
		return nullable;
	}

	public void setNullable(boolean nullable) 
	{
		this.nullable = nullable;
	}
	
	@MetaData(caption = "Size")
	public int getSize() 
	{
		return size;
	}

	/**
	 * Size is stored as given, with no check for zero or negative values.
	 */
	public void setSize(int size) 
	{
		this.size = size;
	}
}
