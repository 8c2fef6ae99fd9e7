/*
 * Stored procedure under a root-object parent. Beyond the inherited identity it keeps a remarks
 * string, which may be null and is shown under the caption Description.
 */
package com.drametia.core.db.objects.impl;

import com.drametia.core.db.objects.api.IRootObject;

@MetaData(caption = "Stored Procedure")
public class StoredProcedure extends DBObject<IRootObject>
{
	protected String remarks;
	
	public StoredProcedure(	String schema, 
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
