/*
 * Index entry of a table. Besides the inherited identity it stores uniqueness, qualifier, type,
 * cardinality, page count and filter condition exactly as passed, with no checks. It exposes them
 * read-only, each with a caption for display.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Index Key")
public class IndexKey extends DBObject<Table>
{
	protected boolean nonUnique;
	
	protected String indexQualifier;
	
	protected String type;
	
	/**
	 * Stored unchecked, so any int, including a negative one, is kept as given; pages behaves the
	 * same way.
	 */
	protected int cardinality;
	
	protected int pages;
	
	protected String filterCondition;

	public IndexKey(String schema, 
					String catalog, 
					String name, 
					Table parent, 
					boolean nonUnique, 
					String indexQualifier, 
					String type, 
					int cardinality, 
					int pages, 
					String filterCondition)
	{
		super(schema, catalog, name, parent);
		
		this.nonUnique = nonUnique;
		this.indexQualifier = indexQualifier;
		this.type = type;
		this.cardinality = cardinality;
		this.pages = pages;
		this.filterCondition = filterCondition;
	}

	/**
	 * The getter is named getNonUnique rather than isNonUnique; it returns the flag as passed,
	 * which UniqueKey does not override.
	 */
	@MetaData(caption = "Non Unique")
	public boolean getNonUnique() 
	{
		return nonUnique;
	}
	
	@MetaData(caption = "Index Qualifier")
	public String getIndexQualifier() 
	{
		return indexQualifier;
	}
	
	@MetaData(caption = "Type")
	public String getType() 
	{
		return type;
	}
	
	@MetaData(caption = "Cardinality")
	public int getCardinality() 
	{
		return cardinality;
	}
	
	@MetaData(caption = "Pages")
	public int getPages() 
	{
		return pages;
	}
	
	@MetaData(caption = "Filter Condition")
	public String getFilterCondition() 
	{
		return filterCondition;
	}
}
