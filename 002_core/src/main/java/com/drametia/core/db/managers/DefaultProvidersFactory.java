package com.drametia.core.db.managers;

import com.drametia.core.db.DBException;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.IDBObjectsManager;
import com.drametia.core.db.managers.api.IProvidersFactory;
import com.drametia.core.db.managers.api.IRootObjectsManager;
import com.drametia.core.db.managers.impl.ConnectionWrapperManager;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.api.IRootObject;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of the providers factory
 * 
 */
public class DefaultProvidersFactory implements IProvidersFactory {
	/**
	 * One manager per class name, shared by both factory methods and all callers. A cached manager
	 * is rebound to whichever wrapper was passed most recently.
	 */
	private Map<String, ConnectionWrapperManager> cache = new HashMap<String, ConnectionWrapperManager>();

	/**
	 * @see IProvidersFactory#getRootObjectsManager(ConnectionWrapper, Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends IRootObject> IRootObjectsManager<T> getRootObjectsManager(ConnectionWrapper connectionWrapper, Class<T> dbObjectClass) throws DBException {
		if (connectionWrapper == null) {
			throw new IllegalArgumentException("connectionWrapper = null");
		}
		if (dbObjectClass == null) {
			throw new IllegalArgumentException("dbObjectClass = null");
		}
		try {
			// By naming rule, Catalog resolves to
			// com.drametia.core.db.managers.impl.CatalogsManager. A class with no such manager
			// ends in ClassNotFoundException, which is rethrown as DBException.
			String className = "com.drametia.core.db.managers.impl." + dbObjectClass.getSimpleName() + "sManager";
			ConnectionWrapperManager result = cache.get(className);
			if (result == null) {
				// The manager needs a public constructor taking a ConnectionWrapper and must
				// extend ConnectionWrapperManager. If it does not, the unchecked
				// ClassCastException passes through uncaught.
				result = (ConnectionWrapperManager) Class.forName(className).getConstructor(ConnectionWrapper.class).newInstance(connectionWrapper);
				cache.put(className, result);
			} else {
				// Rebinding also changes the wrapper seen by every reference handed out earlier
				// for this class name.
				result.setConnectionWrapper(connectionWrapper);
			}
			// The cast is unchecked, so a mismatched manager type only fails later, at the
			// caller's use site.
			return (IRootObjectsManager<T>) result;
		} catch (InstantiationException e) {
			throw new DBException(e);
		} catch (IllegalAccessException e) {
			throw new DBException(e);
		} catch (ClassNotFoundException e) {
			throw new DBException(e);
		} catch (InvocationTargetException e) {
			throw new DBException(e);
		} catch (NoSuchMethodException e) {
			throw new DBException(e);
		}
	}

	/**
	 * @see IProvidersFactory#getDBObjectsManager(ConnectionWrapper, Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T extends IDBObject<P>, P extends IDBObject> IDBObjectsManager<T, P> getDBObjectsManager(ConnectionWrapper connectionWrapper, Class<T> dbObjectClass) throws DBException {
		if (connectionWrapper == null) {
			throw new IllegalArgumentException("connectionWrapper = null");
		}
		if (dbObjectClass == null) {
			throw new IllegalArgumentException("dbObjectClass = null");
		}
		try {
			// The name rule and cache are the same as in getRootObjectsManager, so an equal simple
			// name yields the same instance from either method.
			String className = "com.drametia.core.db.managers.impl." + dbObjectClass.getSimpleName() + "sManager";
			ConnectionWrapperManager result = cache.get(className);
			if (result == null) {
				result = (ConnectionWrapperManager) Class.forName(className).getConstructor(ConnectionWrapper.class).newInstance(connectionWrapper);
				cache.put(className, result);
			} else {
				result.setConnectionWrapper(connectionWrapper);
			}
			return (IDBObjectsManager<T, P>) result;
		} catch (InstantiationException e) {
			throw new DBException(e);
		} catch (IllegalAccessException e) {
			throw new DBException(e);
		} catch (ClassNotFoundException e) {
			throw new DBException(e);
		} catch (InvocationTargetException e) {
			throw new DBException(e);
		} catch (NoSuchMethodException e) {
			throw new DBException(e);
		}
	}
}
