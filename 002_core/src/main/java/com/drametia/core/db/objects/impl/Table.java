/*
 * Table under a root-object parent, with an optional remarks string shown as Description; View
 * extends it, so any parent slot typed Table also accepts a View.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "Table")
public class Table extends DBObject<IRootObject>
{
	protected String remarks;
	
	public Table(	String schema, 
					String catalog, 
					String name, 
					IRootObject parent, 
					String remarks)
	{
		super(schema, catalog, name, parent);
		
		this.remarks = remarks;
	}	
	
	@MetaData(caption = "Description")
	public String getRemarks() 
	{
		return remarks;
	}
}
