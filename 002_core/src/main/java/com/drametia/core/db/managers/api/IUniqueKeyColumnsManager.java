package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.UniqueKey;
import com.drametia.core.db.objects.impl.UniqueKeyColumn;

/**
 * IDBObjectsManager interface for UniqueKeyColumn class
 * 
 */
public interface IUniqueKeyColumnsManager extends IDBObjectsManager<UniqueKeyColumn, UniqueKey> {

}
