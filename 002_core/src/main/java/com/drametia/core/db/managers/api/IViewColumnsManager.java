package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.View;
import com.drametia.core.db.objects.impl.ViewColumn;

/**
 * IDBObjectsManager interface for the ViewColumn class
 * 
 */
public interface IViewColumnsManager extends IDBObjectsManager<ViewColumn, View> {
	
}
