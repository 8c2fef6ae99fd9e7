/*
 * Column of a Table parent, which may also be a View, keeping type name, nullability and size.
 * These three can be changed later. Both the constructor and setTypeName keep typeName non-null.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Column")
public class TableColumn extends DBObject<Table>
{
	private String typeName;
	
	private boolean nullable;
	
	private int size;

	public TableColumn( String schema, 
						String catalog, 
						String name, 
						String typeName, 
						boolean nullable, 
						int size,
						Table parent)
	{
		super(schema, catalog, name, parent);
		
		if (name == null)
		{
			throw new IllegalArgumentException("name = null");			
		}		

		// Name and parent are already rejected when null by the DBObject constructor, so a null
		// typeName is the first failure that can arise here.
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
	 * No range check: zero or negative sizes are stored as given.
	 */
	public void setSize(int size) 
	{
		this.size = size;
	}
}
