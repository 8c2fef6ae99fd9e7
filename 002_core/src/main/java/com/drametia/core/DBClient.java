/*
 * Command-line program that connects with the driver configuration named "connection1" and prints
 * the object tree that the metadata managers load for it. It gets a connection from DBManager and
 * asks one provider factory for a manager per object type. It then walks the catalogs, and within
 * each catalog the function groups, the tables with their columns and keys, the views with their
 * columns, and the stored procedures with their parameters. Each child manager's loadAll takes the
 * parent object returned by the level above, so the loads must run in this nesting order. Any
 * failure ends the run, because main passes every checked exception out.
 */
package com.drametia.core;

import com.drametia.core.configs.ConnectionsConfig;
import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionProperties;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.DefaultProvidersFactory;
import com.drametia.core.db.managers.api.IDBObjectsManager;
import com.drametia.core.db.managers.api.IProvidersFactory;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Catalog;
import com.drametia.core.db.objects.impl.IndexKey;
import com.drametia.core.db.objects.impl.IndexKeyColumn;
import com.drametia.core.db.objects.impl.NumericFunction;
import com.drametia.core.db.objects.impl.PrimaryKey;
import com.drametia.core.db.objects.impl.PrimaryKeyColumn;
import com.drametia.core.db.objects.impl.StoredProcedure;
import com.drametia.core.db.objects.impl.StoredProcedureColumn;
import com.drametia.core.db.objects.impl.StringFunction;
import com.drametia.core.db.objects.impl.SystemFunction;
import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.TableColumn;
import com.drametia.core.db.objects.impl.TimeDateFunction;
import com.drametia.core.db.objects.impl.UniqueKey;
import com.drametia.core.db.objects.impl.UniqueKeyColumn;
import com.drametia.core.db.objects.impl.View;
import com.drametia.core.db.objects.impl.ViewColumn;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class DBClient {
	/**
	 * Takes no arguments, and args is ignored. Output goes to standard output, with one tab of
	 * indentation per level below the catalog.
	 */
	public static void main(String[] args) throws ClassNotFoundException, IllegalAccessException, InstantiationException, DBException, IOException, SQLException {
		IProvidersFactory providersFactory = new DefaultProvidersFactory();
		// The configuration is looked up by the fixed name "connection1" in the shared
		// ConnectionsConfig instance, so that entry must exist.
		DriverConfig driverConfig = ConnectionsConfig.getInstance().getDriverConfig("connection1");
		// Every manager below is built from this single connectionWrapper, and
		// connectionProperties comes from it too, so a change made through connectionProperties
		// belongs to the same wrapper the managers use.
		ConnectionWrapper connectionWrapper = DBManager.addConnection(driverConfig);
		ConnectionProperties connectionProperties = connectionWrapper.getConnectionProperties();
		// Catalogs are the roots of the tree; everything else is loaded per catalog.
		Collection<Catalog> rootObjects = providersFactory.getRootObjectsManager(connectionWrapper, Catalog.class).loadAll();
		// The second type argument of each manager is the parent type its loadAll accepts.
		// Functions, tables, views and procedures hang off the root; columns and keys hang off a
		// table; key columns hang off their key, and so on.
		IDBObjectsManager<StringFunction, IRootObject> stringFunctionsManager = providersFactory.getDBObjectsManager(connectionWrapper, StringFunction.class);
		IDBObjectsManager<SystemFunction, IRootObject> systemFunctionsManager = providersFactory.getDBObjectsManager(connectionWrapper, SystemFunction.class);
		IDBObjectsManager<NumericFunction, IRootObject> numericFunctionsManager = providersFactory.getDBObjectsManager(connectionWrapper, NumericFunction.class);
		IDBObjectsManager<TimeDateFunction, IRootObject> timeDateFunctionsManager = providersFactory.getDBObjectsManager(connectionWrapper, TimeDateFunction.class);
		IDBObjectsManager<Table, IRootObject> tablesManager = providersFactory.getDBObjectsManager(connectionWrapper, Table.class);
		IDBObjectsManager<TableColumn, Table> tableColumnsManager = providersFactory.getDBObjectsManager(connectionWrapper, TableColumn.class);
		IDBObjectsManager<View, IRootObject> viewsManager = providersFactory.getDBObjectsManager(connectionWrapper, View.class);
		IDBObjectsManager<ViewColumn, View> viewColumnsManager = providersFactory.getDBObjectsManager(connectionWrapper, ViewColumn.class);
		IDBObjectsManager<IndexKey, Table> indexKeysManager = providersFactory.getDBObjectsManager(connectionWrapper, IndexKey.class);
		IDBObjectsManager<IndexKeyColumn, IndexKey> indexKeyColumnsManager = providersFactory.getDBObjectsManager(connectionWrapper, IndexKeyColumn.class);
		IDBObjectsManager<PrimaryKey, Table> primaryKeysManager = providersFactory.getDBObjectsManager(connectionWrapper, PrimaryKey.class);
		IDBObjectsManager<PrimaryKeyColumn, PrimaryKey> primaryKeyColumnsManager = providersFactory.getDBObjectsManager(connectionWrapper, PrimaryKeyColumn.class);
		IDBObjectsManager<UniqueKey, Table> uniqueKeysManager = providersFactory.getDBObjectsManager(connectionWrapper, UniqueKey.class);
		IDBObjectsManager<UniqueKeyColumn, UniqueKey> uniqueKeyColumnsManager = providersFactory.getDBObjectsManager(connectionWrapper, UniqueKeyColumn.class);
		IDBObjectsManager<StoredProcedure, IRootObject> storedProcedureManager = providersFactory.getDBObjectsManager(connectionWrapper, StoredProcedure.class);
		IDBObjectsManager<StoredProcedureColumn, StoredProcedure> storedProcedureColumnsManager = providersFactory.getDBObjectsManager(connectionWrapper, StoredProcedureColumn.class);

		// A raw Iterator yields Object, hence the cast to Catalog on the next line.
		for (Iterator iterator = rootObjects.iterator(); iterator.hasNext(); ) {
			IRootObject rootObject = (Catalog) iterator.next();
			System.out.println(rootObject);
			// Set before any load for this catalog, so the managers, which share the wrapper, see
			// it for the whole pass over this catalog.
			connectionProperties.setCatalog(rootObject.getName());
			System.out.println("String functions........................");
			// Function groups are listed per catalog in the order string, numeric, time/date,
			// system; an empty group prints only its header line.
			for (StringFunction function : stringFunctionsManager.loadAll(rootObject)) {
				System.out.println(function);
			}
			System.out.println("Numeric functions........................");
			for (NumericFunction function : numericFunctionsManager.loadAll(rootObject)) {
				System.out.println(function);
			}
			System.out.println("Time Date functions........................");
			for (TimeDateFunction function : timeDateFunctionsManager.loadAll(rootObject)) {
				System.out.println(function);
			}
			System.out.println("System functions........................");
			for (SystemFunction function : systemFunctionsManager.loadAll(rootObject)) {
				System.out.println(function);
			}
			// Tables, views and procedures print with the tags T, V and SP. Keys under a table use
			// PK, U and I, and column lines carry no tag.
			Collection<Table> tables = tablesManager.loadAll(rootObject);
			for (Table table : tables) {
				System.out.println("\tT: " + table);
				Collection<TableColumn> tableColumns = tableColumnsManager.loadAll(table);
				for (TableColumn tableColumn : tableColumns) {
					System.out.println("\t\t" + tableColumn);
				}
				// For each table the order is columns, primary keys, unique keys, then indexes,
				// with each key followed by its own columns one level deeper.
				Collection<PrimaryKey> primaryKeys = primaryKeysManager.loadAll(table);
				for (PrimaryKey primaryKey : primaryKeys) {
					System.out.println("\t\tPK: " + primaryKey);
					// The key object itself is the parent passed here, so key columns can only be
					// reached after their key has been loaded.
					Collection<PrimaryKeyColumn> primaryKeyColumns = primaryKeyColumnsManager.loadAll(primaryKey);
					for (PrimaryKeyColumn primaryKeyColumn : primaryKeyColumns) {
						System.out.println("\t\t\t" + primaryKeyColumn);
					}
				}
				Collection<UniqueKey> uniqueKeys = uniqueKeysManager.loadAll(table);
				for (UniqueKey uniqueKey : uniqueKeys) {
					System.out.println("\t\tU: " + uniqueKey);
					Collection<UniqueKeyColumn> uniqueKeyColumns =  uniqueKeyColumnsManager.loadAll(uniqueKey);
					for (UniqueKeyColumn uniqueKeyColumn : uniqueKeyColumns) {
						System.out.println("\t\t\t" + uniqueKeyColumn);
					}
				}
				Collection<IndexKey> indexKeys = indexKeysManager.loadAll(table);
				for (IndexKey indexKey : indexKeys) {
					System.out.println("\t\tI: " + indexKey);
					Collection<IndexKeyColumn> indexKeyColumns = indexKeyColumnsManager.loadAll(indexKey);
					for (IndexKeyColumn indexKeyColumn : indexKeyColumns) {
						System.out.println("\t\t\t" + indexKeyColumn);
					}
				}
			}
			// Views and procedures are loaded from the catalog after all its tables are done; a
			// catalog with none prints nothing for them.
			Collection<View> views = viewsManager.loadAll(rootObject);
			for (View view : views) {
				System.out.println("\tV: " + view);
				Collection<ViewColumn> viewColumns = viewColumnsManager.loadAll(view);
				for (ViewColumn viewColumn : viewColumns) {
					System.out.println("\t\t" + viewColumn);
				}
			}
			Collection<StoredProcedure> storedProcedures = storedProcedureManager.loadAll(rootObject);
			for (StoredProcedure storedProcedure : storedProcedures) {
				System.out.println("\tSP: " + storedProcedure);
				Collection<StoredProcedureColumn> storedProcedureColumns = storedProcedureColumnsManager.loadAll(storedProcedure);
				for (StoredProcedureColumn storedProcedureColumn : storedProcedureColumns) {
					System.out.println("\t\t" + storedProcedureColumn);
				}
			}
		}
	}
}
