package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.UniqueKey;

/**
 * IDBObjectsManager interface for the UniqueKey class
 * 
 */
public interface IUniqueKeysManager extends IDBObjectsManager<UniqueKey, Table> {

}
