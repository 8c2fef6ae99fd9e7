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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the providers factory
 * 
 */
public class DefaultProvidersFactory implements IProvidersFactory {
	/**
	 * One manager per connection wrapper and class name, shared by both factory methods, so a
	 * manager handed out for one connection never queries another.
	 */
	private Map<List<Object>, ConnectionWrapperManager> cache = new HashMap<List<Object>, ConnectionWrapperManager>();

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
			List<Object> key = Arrays.<Object>asList(connectionWrapper, className);
			ConnectionWrapperManager result = cache.get(key);
			if (result == null) {
				// The manager needs a public constructor taking a ConnectionWrapper and must
				// extend ConnectionWrapperManager. If it does not, the unchecked
				// ClassCastException passes through uncaught.
				result = (ConnectionWrapperManager) Class.forName(className).getConstructor(ConnectionWrapper.class).newInstance(connectionWrapper);
				cache.put(key, result);
			} else {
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
			// name and connection yield the same instance from either method.
			String className = "com.drametia.core.db.managers.impl." + dbObjectClass.getSimpleName() + "sManager";
			List<Object> key = Arrays.<Object>asList(connectionWrapper, className);
			ConnectionWrapperManager result = cache.get(key);
			if (result == null) {
				result = (ConnectionWrapperManager) Class.forName(className).getConstructor(ConnectionWrapper.class).newInstance(connectionWrapper);
				cache.put(key, result);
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
