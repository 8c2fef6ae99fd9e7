package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Function;

/**
 * IDBObjectsManager interface for Function class
 * 
 */
public interface IFunctionsManager extends IDBObjectsManager<Function, IRootObject> {
	
}
