/*
 * Tests the command-line client and the storage of connection settings. The first test writes a
 * connection file and the connections.xml registry, builds a small schema in an in-memory HSQLDB
 * database and runs DBClient.main. It captures the printed catalog dump and checks its layout: tab
 * depth gives nesting, and the T:, PK:, U:, I: and V: prefixes mark the kinds of object. The
 * second test checks that the password is kept readable in memory but written encoded, and decoded
 * again on reload.
 */
package com.drametia.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.drivers.HSQLDBDriver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DBClientTest {

    @Test
    void dumpsTheCatalogOfConnection1() throws Exception {
        // save writes into config, so the directory has to exist first.
        new File("config").mkdirs();
        new File("lib/jdbc").mkdirs();
        new DriverConfig("connection1", "config/connection1.xml", "HSQLDB", "org.hsqldb.jdbc.JDBCDriver", "HSQLDB",
                HSQLDBDriver.class.getName(), "jdbc:hsqldb:mem:client", "SA", "").save();
        Properties connections = new Properties();
        // The registry maps the connection name to its file name relative to config.
        connections.setProperty("connection1", "connection1.xml");
        try (FileOutputStream out = new FileOutputStream("config/connections.xml")) {
            connections.storeToXML(out, null);
        }
        // An HSQLDB in-memory database keeps its tables after this connection closes, so DBClient,
        // connecting through the saved settings, finds them.
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:client", "SA", "")) {
            Statement statement = connection.createStatement();
            statement.execute("CREATE TABLE ORDERS (ID INT PRIMARY KEY, CODE VARCHAR(10) UNIQUE, NOTE VARCHAR(20))");
            statement.execute("CREATE INDEX ORDERS_NOTE ON ORDERS (NOTE)");
            statement.execute("CREATE VIEW ORDER_NOTES AS SELECT ID, NOTE FROM ORDERS");
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        PrintStream systemOut = System.out;
        // Output goes to an auto-flushing stream over the buffer, and the finally block restores
        // the real System.out even if main throws.
        System.setOut(new PrintStream(output, true));
        try {
            DBClient.main(new String[0]);
        } finally {
            System.setOut(systemOut);
        }
        // Line separators are turned into \n so the expected text holds on every platform.
        String dump = output.toString().replace(System.lineSeparator(), "\n");
        assertTrue(dump.startsWith("PUBLIC\nString functions....."), dump);
        assertTrue(dump.contains("Numeric functions........................\nABS\n"), dump);
        // Columns are listed in name order, CODE, ID, NOTE, not in declared order. The key's
        // generated name is checked only by its SYS_PK_ prefix.
        assertTrue(dump.contains("\tT: ORDERS\n\t\tCODE\n\t\tID\n\t\tNOTE\n\t\tPK: SYS_PK_"), dump);
        assertTrue(dump.contains("\t\tU: SYS_CT_"), dump);
        assertTrue(dump.contains("\t\tI: ORDERS_NOTE\n\t\t\tNOTE\n"), dump);
        assertTrue(dump.contains("\tV: ORDER_NOTES\n\t\tID\n\t\tNOTE\n"), dump);
    }

    @Test
    void passwordsAreStoredInBase64() throws Exception {
        new File("config").mkdirs();
        DriverConfig driverConfig = new DriverConfig("connection9", "config/connection9.xml", "HSQLDB", "org.hsqldb.jdbc.JDBCDriver", "HSQLDB",
                HSQLDBDriver.class.getName(), "jdbc:hsqldb:mem:secret", "SA", "secret");
        driverConfig.save();
        assertEquals("secret", driverConfig.getPassword());
        Properties file = new Properties();
        try (FileInputStream in = new FileInputStream("config/connection9.xml")) {
            file.loadFromXML(in);
        }
        // The file holds the encoded form, while getPassword still returned the plain text.
        assertEquals("c2VjcmV0", file.getProperty("password"));
        assertEquals("secret", ((DriverConfig) new DriverConfig("connection9", "config/connection9.xml").reload()).getPassword());
    }
}
