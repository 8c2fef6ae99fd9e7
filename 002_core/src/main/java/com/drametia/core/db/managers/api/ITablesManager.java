package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Table;

/**
 * IDBObjectsManager interface for Table class
 * 
 */
public interface ITablesManager extends IDBObjectsManager<Table, IRootObject> {
	
}
