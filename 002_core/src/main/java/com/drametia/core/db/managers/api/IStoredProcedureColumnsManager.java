package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.StoredProcedure;
import com.drametia.core.db.objects.impl.StoredProcedureColumn;

/**
 * IDBObjectsManager for StoredProcedureColumn class
 * 
 */
public interface IStoredProcedureColumnsManager extends IDBObjectsManager<StoredProcedureColumn, StoredProcedure> {

}
