package com.drametia.core.db.managers.api;

import com.drametia.core.db.DBException;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.api.IRootObject;

/**
 * Interface for the providers factory
 * 
 */
public interface IProvidersFactory {
	/**
	 * Returns an instance of IRootObjectsManager for the given IRootObject class and ConnectionWrapper
	 * @param connectionWrapper ConnectionWrapper
	 * @param dbObjectClass Class
	 * @param <T>
	 * @return IRootObjectsManager
	 * @throws DBException
	 */
	public <T extends IRootObject> IRootObjectsManager<T> getRootObjectsManager(ConnectionWrapper connectionWrapper, Class<T> dbObjectClass) throws DBException;
	
	/**
	 * Returns an instance of IDBObjectsManager for the given IDBObject class and ConnectionWrapper
	 * @param connectionWrapper ConnectionWrapper
	 * @param dbObjectClass Class
	 * @param <T>
	 * @return IDBObjectsManager
	 * @throws DBException
	 */
	public <T extends IDBObject<P>, P extends IDBObject> IDBObjectsManager<T, P> getDBObjectsManager(ConnectionWrapper connectionWrapper, Class<T> dbObjectClass) throws DBException;
}
