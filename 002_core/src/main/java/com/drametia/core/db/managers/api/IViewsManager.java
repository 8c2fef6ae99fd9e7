package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.View;

/**
 * IDBObjectsManager interface for View class
 * 
 */
public interface IViewsManager extends IDBObjectsManager<View, IRootObject> {

}
