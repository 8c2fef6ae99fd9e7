package com.drametia.core.db.managers.api;

import com.drametia.core.db.DBException;
import com.drametia.core.db.objects.api.IDBObject;

/**
 * Abstracts operations for the type-specific objects
 * 
 * @param <T> the type of the class, managed by this manager
 */
public interface IObjectsManager<T extends IDBObject> {
	/**
	 * Create dbObject in the database
	 * @param dbObject IDBObject
	 */
	void create(T dbObject) throws DBException;
	
	/**
	 * Update dbObject in the database
	 * @param dbObject IDBObject
	 */
	void update(T dbObject) throws DBException;
	
	/**
	 * Delete dbObject from the database
	 * @param dbObject IDBObject
	 */
	void delete(T dbObject) throws DBException;	
}
