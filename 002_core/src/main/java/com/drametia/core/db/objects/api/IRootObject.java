/*
 * Marker subtype with no members of its own; the shown objects that have no table or key parent
 * take an IRootObject as their parent.
 */
package com.drametia.core.db.objects.api;

public interface IRootObject extends IDBObject
{
}
