package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.IndexKey;
import com.drametia.core.db.objects.impl.IndexKeyColumn;

/**
 * IDBObjectsManager interface for IndexKeyColumn class
 * 
 */
public interface IIndexKeyColumnsManager extends IDBObjectsManager<IndexKeyColumn, IndexKey> {

}
