package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.StoredProcedure;

/**
 * IDBObjectsManager for StoredProcedure class
 * 
 */
public interface IStoredProceduresManager extends IDBObjectsManager<StoredProcedure, IRootObject> {

}
