package com.drametia.gui;

import com.drametia.core.db.DBException;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.DefaultProvidersFactory;
import com.drametia.core.db.managers.api.IProvidersFactory;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.api.IRootObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Static cache of loaded database objects, keyed by connection and then by object class. It is
 * shared across callers in plain HashMaps.
 */
public class DBObjectsManagerWrapper {
    protected static IProvidersFactory providersFactory = new DefaultProvidersFactory();

    @SuppressWarnings("unchecked")
    protected static Map<ConnectionWrapper, Map<Class<? extends IDBObject>, Collection<? extends IDBObject>>> dbObjectsCache = new HashMap<ConnectionWrapper, Map<Class<? extends IDBObject>, Collection<? extends IDBObject>>>();

    public static Map<ConnectionWrapper, Map<Class<? extends IDBObject>, Collection<? extends IDBObject>>> getDbObjectsCache() {
        return dbObjectsCache;
    }

    public static IProvidersFactory getProvidersFactory() {
        return providersFactory;
    }

    /**
     * With no classes given, or a connection that has no cache, nothing happens.
     */
    public static void clearCache(ConnectionWrapper connectionWrapper, Class<? extends IDBObject>... dbObjectsClasses) {
        for (Class<? extends IDBObject> dbObjectsClass : dbObjectsClasses) {
            Map<Class<? extends IDBObject>, Collection<? extends IDBObject>> cacheByConnection = dbObjectsCache.get(connectionWrapper);
            if (cacheByConnection != null) {
                cacheByConnection.remove(dbObjectsClass);
            }
        }
    }

    /**
     * Lookups use only the connection and the class; parentObject plays no part in finding a
     * cached entry. The first call for a connection creates its map, which loadDBObjects relies on
     * being present.
     */
    public static Collection<? extends IDBObject> getDBObjects(ConnectionWrapper connectionWrapper, Class<? extends IDBObject> dbObjectsClass, IDBObject parentObject, boolean useCache) throws DBException {

        Map<Class<? extends IDBObject>, Collection<? extends IDBObject>> cacheByConnection = dbObjectsCache.get(connectionWrapper);
        if (cacheByConnection != null) {
            if (useCache) {
                Collection<? extends IDBObject> result;
                if ((result = cacheByConnection.get(dbObjectsClass)) != null) {
                    return result;
                } else {
                    return loadDBObjects(connectionWrapper, dbObjectsClass, parentObject);
                }
            } else {
                return loadDBObjects(connectionWrapper, dbObjectsClass, parentObject);
            }
        } else {
            cacheByConnection = new HashMap<Class<? extends IDBObject>, Collection<? extends IDBObject>>();
            dbObjectsCache.put(connectionWrapper, cacheByConnection);
            return loadDBObjects(connectionWrapper, dbObjectsClass, parentObject);
        }
    }

    @SuppressWarnings("unchecked")
    protected static Collection<? extends IDBObject> loadDBObjects(ConnectionWrapper connectionWrapper, Class<? extends IDBObject> dbObjectsClass, IDBObject parentObject) throws DBException {
        Collection<? extends IDBObject> result;
        // Root objects load without a parent; every other class loads under parentObject.
        if (IRootObject.class.isAssignableFrom(dbObjectsClass)) {
            result = providersFactory.getRootObjectsManager(connectionWrapper, (Class<IRootObject>) dbObjectsClass).loadAll();
        } else {
            result = providersFactory.getDBObjectsManager(connectionWrapper, dbObjectsClass).loadAll(parentObject);
        }

        Map<Class<? extends IDBObject>, Collection<? extends IDBObject>> cacheByConnection = dbObjectsCache.get(connectionWrapper);
        Collection<? extends IDBObject> cacheByClass;
        // The first load stores a list copy of the returned collection, so same-named objects of
        // other parents are kept. Later loads for the same class append to it rather than replace
        // it, so entries build up until clearCache removes the class.
        if ((cacheByClass = cacheByConnection.get(dbObjectsClass)) == null) {
            cacheByConnection.put(dbObjectsClass, new ArrayList<IDBObject>(result));
        } else {
            ((Collection<IDBObject>) cacheByClass).addAll(result);
        }
        // Returns only the freshly loaded objects, not the merged cache contents.
        return result;
    }


}
