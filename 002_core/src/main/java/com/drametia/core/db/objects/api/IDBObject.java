/*
 * Contract for a named, sortable database object that links to a typed parent and carries a
 * display caption and source text.
 */
package com.drametia.core.db.objects.api;

public interface IDBObject<P extends IDBObject> extends Comparable
{
	public P getParent();
	
	public String getName();

	public String getCaption();

	public String getSource();	
	
	public void setSource(String source);
}
