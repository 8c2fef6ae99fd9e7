package com.drametia.core.db.managers.api;

import com.drametia.core.db.DBException;
import com.drametia.core.db.objects.api.IRootObject;

import java.util.Collection;

/**
 * Interface of root objects managers
 * 
 * @param <T> the type of the class, managed by this manager
 */
public interface IRootObjectsManager<T extends IRootObject> extends IObjectsManager<T> {
	/**
	 * Returns collection of all objects from the database
	 * @return Collection
	 * @throws DBException
	 */
	Collection<T> loadAll() throws DBException;
}
