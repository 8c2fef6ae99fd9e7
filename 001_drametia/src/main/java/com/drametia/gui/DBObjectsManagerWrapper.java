/*
 * Caches database objects per connection and per object class in static maps, and loads missing
 * ones through a provider factory. getDBObjects is the entry point: it chooses between the cache
 * and loadDBObjects, which asks the factory for a root-object or child-object manager and merges
 * the result into the class's cached list. getCachedChildren narrows a class list to one parent,
 * so the cache can hold the children of several parents side by side, and clearCache drops whole
 * class lists. All state lives in static fields shared by every caller.
 */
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

public class DBObjectsManagerWrapper {
    /**
     * Source of the managers that every load goes through; the cache holds whatever they return.
     */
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
     * Removes the whole list of each given class, for every parent; an unknown connection or no
     * classes leaves the cache unchanged.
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
     * A cached lookup returns the cached objects of the connection and class that belong to
     * parentObject, and loads them when there are none. The first call for a connection creates
     * its map, which loadDBObjects relies on being present.
     */
    public static Collection<? extends IDBObject> getDBObjects(ConnectionWrapper connectionWrapper, Class<? extends IDBObject> dbObjectsClass, IDBObject parentObject, boolean useCache) throws DBException {

        Map<Class<? extends IDBObject>, Collection<? extends IDBObject>> cacheByConnection = dbObjectsCache.get(connectionWrapper);
        if (cacheByConnection != null) {
            if (useCache) {
                Collection<? extends IDBObject> result;
                // A parent with no cached children counts as a miss: if only parent A's children
                // were loaded, asking for parent B filters to an empty list and the load runs. A
                // parent that truly has no children is therefore reloaded on every call.
                if ((result = cacheByConnection.get(dbObjectsClass)) != null && !(result = getCachedChildren(result, parentObject)).isEmpty()) {
                    return result;
                } else {
                    return loadDBObjects(connectionWrapper, dbObjectsClass, parentObject);
                }
            } else {
                // Bypassing the cache still refreshes it, since loadDBObjects always merges what
                // it loads.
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
        // Root classes are loaded without a parent, so parentObject is not passed to their
        // manager.
        if (IRootObject.class.isAssignableFrom(dbObjectsClass)) {
            result = providersFactory.getRootObjectsManager(connectionWrapper, (Class<IRootObject>) dbObjectsClass).loadAll();
        } else {
            result = providersFactory.getDBObjectsManager(connectionWrapper, dbObjectsClass).loadAll(parentObject);
        }

        Map<Class<? extends IDBObject>, Collection<? extends IDBObject>> cacheByConnection = dbObjectsCache.get(connectionWrapper);
        Collection<? extends IDBObject> cacheByClass;
        // The first load stores a list copy of the returned collection, so same-named objects of
        // other parents are kept. Later loads for the same class add to it, each replacing the
        // objects loaded before for the same parent.
        if ((cacheByClass = cacheByConnection.get(dbObjectsClass)) == null) {
            cacheByConnection.put(dbObjectsClass, new ArrayList<IDBObject>(result));
        } else {
            // For example, a list holding A1, A2 and B1, reloaded for parent A with a result of A1
            // and A3, becomes B1, A1, A3.
            cacheByClass.removeAll(getCachedChildren(cacheByClass, parentObject));
            ((Collection<IDBObject>) cacheByClass).addAll(result);
        }
        return result;
    }

    /**
     * The objects of cacheByClass whose parent is parentObject; root objects have none.
     */
    protected static Collection<IDBObject> getCachedChildren(Collection<? extends IDBObject> cacheByClass, IDBObject parentObject) {
        Collection<IDBObject> result = new ArrayList<IDBObject>();
        for (IDBObject dbObject : cacheByClass) {
            // A null parent matches only objects whose own parent is null; otherwise matching uses
            // parentObject's equals.
            if (null == parentObject ? null == dbObject.getParent() : parentObject.equals(dbObject.getParent())) {
                result.add(dbObject);
            }
        }
        return result;
    }


}
