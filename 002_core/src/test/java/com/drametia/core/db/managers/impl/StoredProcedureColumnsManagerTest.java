/*
 * Checks that StoredProcedureColumnsManager drops procedure columns that have no name. A real
 * in-memory HSQLDB connection only supplies result sets. A proxy DatabaseMetaData answers any call
 * with two fixed rows: an unnamed return value and a column named x. A proxy Connection hands out
 * that metadata and passes every other call to the real connection. The wrapper is built straight
 * from this proxy, so the manager reads only the made-up rows.
 */
package com.drametia.core.db.managers.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drametia.core.db.connection.ConnectionProperties;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.drivers.HSQLDBDriver;
import com.drametia.core.db.objects.impl.Catalog;
import com.drametia.core.db.objects.impl.StoredProcedure;
import com.drametia.core.db.objects.impl.StoredProcedureColumn;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.Test;

class StoredProcedureColumnsManagerTest {

    /**
     * MariaDB's driver reports a function's return value as a procedure column with no name. The
     * metadata here answers getProcedureColumns so, with rows that an HSQLDB query returns.
     */
    @Test
    void unnamedReturnValuesAreSkipped() throws Exception {
        Connection database = DriverManager.getConnection("jdbc:hsqldb:mem:routines", "SA", "");
        // Each metadata method runs the same query, whatever its arguments. The CASTs on the first
        // row's nulls give the VALUES columns a type. That row's null COLUMN_NAME stands for the
        // unnamed return value.
        DatabaseMetaData metaData = (DatabaseMetaData) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {DatabaseMetaData.class},
                (proxy, method, args) -> database.createStatement().executeQuery("SELECT * FROM (VALUES"
                        + " ('shop', CAST(NULL AS VARCHAR(10)), CAST(NULL AS VARCHAR(10)), 'INT', 0, 4), ('shop', NULL, 'x', 'INT', 1, 4))"
                        + " AS C(PROCEDURE_CAT, PROCEDURE_SCHEM, COLUMN_NAME, TYPE_NAME, NULLABLE, LENGTH)"));
        Connection connection = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class},
                (proxy, method, args) -> "getMetaData".equals(method.getName()) ? metaData : method.invoke(database, args));
        // The proxied connection is passed in directly rather than opened from the properties, so
        // the manager sees the stub metadata.
        ConnectionWrapper connectionWrapper = new ConnectionWrapper(new ConnectionProperties(
                new HSQLDBDriver("org.hsqldb.jdbc.JDBCDriver", null), "SA", "", "jdbc:hsqldb:mem:routines"), connection);

        StoredProcedure function = new StoredProcedure(null, "shop", "twice", new Catalog("shop"), null);
        List<String> names = new StoredProcedureColumnsManager(connectionWrapper).loadAll(function).stream()
                .map(StoredProcedureColumn::getName).toList();
        // Of the two rows, only the named one, x, survives.
        assertEquals(List.of("x"), names);
        database.close();
    }
}
