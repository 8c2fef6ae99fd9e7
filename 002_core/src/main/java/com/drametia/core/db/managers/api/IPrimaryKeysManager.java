package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.PrimaryKey;
import com.drametia.core.db.objects.impl.Table;

/**
 * IDBObjectsManager interface for PrimaryKey class
 * 
 */
public interface IPrimaryKeysManager extends IDBObjectsManager<PrimaryKey, Table> {

}
