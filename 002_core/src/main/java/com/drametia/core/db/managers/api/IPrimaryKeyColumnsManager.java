package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.PrimaryKey;
import com.drametia.core.db.objects.impl.PrimaryKeyColumn;

/**
 * IDBObjectsManager interface for PrimaryKeyColumn class
 * 
 */
public interface IPrimaryKeyColumnsManager extends IDBObjectsManager<PrimaryKeyColumn, PrimaryKey> {

}
