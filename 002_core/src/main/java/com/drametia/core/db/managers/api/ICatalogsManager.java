package com.drametia.core.db.managers.api;

import com.drametia.core.db.objects.impl.Catalog;

/**
 * IRootObjectsManager interface for Catalog class
 * 
 */
public interface ICatalogsManager extends IRootObjectsManager<Catalog> {

}
