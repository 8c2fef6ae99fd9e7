package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.IndexKey;
import com.drametia.core.db.objects.impl.Table;

/**
 * IDBObjectsManager interface for IndexKey class
 * 
 */
public interface IIndexKeysManager extends IDBObjectsManager<IndexKey, Table> {

}
