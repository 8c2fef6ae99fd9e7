/*
 * Tests for DefaultProvidersFactory that build real in-memory HSQLDB databases, register them with
 * DBManager and check what the returned object managers load. Each test names its own database, so
 * tables made by one test do not reach another. The first test checks that a manager stays tied to
 * its own connection after a second one is made. The second test checks that two views with the
 * same name in different schemas are both listed under one catalog.
 */
package com.drametia.core.db.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drametia.core.db.DBManager;
import com.drametia.core.db.connection.ConnectionProperties;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.drivers.HSQLDBDriver;
import com.drametia.core.db.managers.api.IDBObjectsManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Catalog;
import com.drametia.core.db.objects.impl.Schema;
import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.View;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class DefaultProvidersFactoryTest {

    /**
     * Runs the given DDL over a short-lived direct connection, then registers properties for the
     * same URL. The test reads these objects back through the connection that DBManager gives.
     */
    private static ConnectionWrapper connect(String database, String... statements) throws Exception {
        String url = "jdbc:hsqldb:mem:" + database;
        try (Connection connection = DriverManager.getConnection(url, "SA", "")) {
            Statement statement = connection.createStatement();
            for (String sql : statements) {
                statement.execute(sql);
            }
        }
        return DBManager.addConnection(new ConnectionProperties(
                new HSQLDBDriver("org.hsqldb.jdbc.JDBCDriver", DefaultProvidersFactoryTest.class.getClassLoader()), "SA", "", url));
    }

    @Test
    void aManagerKeepsQueryingItsOwnConnection() throws Exception {
        DefaultProvidersFactory factory = new DefaultProvidersFactory();
        // The first manager is made before the second connection exists, so the assertion shows
        // that making another manager leaves this one on its own database.
        IDBObjectsManager<Table, IRootObject> first = factory.getDBObjectsManager(connect("first", "CREATE TABLE FIRST_TABLE (ID INT)"), Table.class);
        factory.getDBObjectsManager(connect("second", "CREATE TABLE SECOND_TABLE (ID INT)"), Table.class);
        assertEquals("[FIRST_TABLE]", first.loadAll(new Schema("PUBLIC")).toString());
    }

    @Test
    void sameNamedViewsOfTwoSchemasUnderOneCatalogAreBothListed() throws Exception {
        // Unqualified T and V land in PUBLIC, the HSQLDB default schema, so the views named V
        // exist in two schemas.
        ConnectionWrapper connectionWrapper = connect("schemas", "CREATE TABLE T (ID INT)", "CREATE VIEW V AS SELECT ID FROM T",
                "CREATE SCHEMA OTHER", "CREATE TABLE OTHER.T (ID INT)", "CREATE VIEW OTHER.V AS SELECT ID FROM OTHER.T");
        List<String> views = new ArrayList<String>();
        // HSQLDB's catalog is also named PUBLIC, and both schemas sit under it.
        for (View view : new DefaultProvidersFactory().getDBObjectsManager(connectionWrapper, View.class).loadAll(new Catalog("PUBLIC"))) {
            // Other views may also be listed, so only those named V are kept.
            if ("V".equals(view.getName())) {
                views.add(view.getSchema() + "." + view.getName());
            }
        }
        // The expected list puts OTHER.V before PUBLIC.V, so the test also fixes this order.
        assertEquals(List.of("OTHER.V", "PUBLIC.V"), views);
    }
}
