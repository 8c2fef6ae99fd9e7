package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.TableColumn;

/**
 * IDBObjectsManager interface for TableColumn class
 * 
 * 
 */
public interface ITableColumnsManager extends IDBObjectsManager<TableColumn, Table> {

}
