package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Trigger;

/**
 * IDBObjectsManager interface for Trigger class
 * 
 */
public interface ITriggersManager extends IDBObjectsManager<Trigger, IRootObject> {

}
