package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.Schema;

/**
 * IRootObjectsManager interface for Schema class
 * 
 */
public interface ISchemasManager extends IRootObjectsManager<Schema> {

}
