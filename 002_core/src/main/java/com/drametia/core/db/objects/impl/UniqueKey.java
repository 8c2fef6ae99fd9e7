/*
 * Index key kept as its own type for unique keys. It forwards every argument to IndexKey
 * unchanged, so nonUnique is whatever the caller supplies rather than being forced to false.
 */
package com.drametia.core.db.objects.impl;

@MetaData(caption = "Unique Key")
public class UniqueKey extends IndexKey
{
	public UniqueKey(String schema, 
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
		super(schema, 
			  catalog, 
			  name, 
			  parent, 
			  nonUnique, 
			  indexQualifier, 
			  type, 
			  cardinality, 
			  pages, 
			  filterCondition);
	}
}
