package com.drametia.core.db.managers.api;

import com.drametia.core.db.DBException;
import com.drametia.core.db.objects.api.IDBObject;

import java.util.Collection;

/**
 * Interface for IDBObject managers
 * 
 * @param <T> the type of the class, managed by this manager
 * @param <P> the parent class for objects, returned by current manager
 */
public interface IDBObjectsManager<T extends IDBObject<P>, P extends IDBObject> extends IObjectsManager<T> {
	/**
	 * Returns collection of all objects from the database
	 * @param parent IDBObject
	 * @return Collection
	 * @throws DBException
	 */
	Collection<T> loadAll(P parent) throws DBException;
}
