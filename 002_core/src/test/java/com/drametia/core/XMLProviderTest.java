/*
 * Tests XMLProvider, which builds XML documents from query results and from groups of DB objects.
 * createDocument builds the document, printDocument writes it to a byte stream, and the text is
 * checked for expected fragments. Query results become a meta section of column names and types
 * followed by rows of values. DB objects become one element per kind with their properties as
 * attributes.
 */
package com.drametia.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drametia.core.db.DBManager;
import com.drametia.core.db.objects.impl.DBObject;
import com.drametia.core.db.objects.impl.Schema;
import com.drametia.core.db.objects.impl.Table;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class XMLProviderTest {

    @Test
    void queryResultsBecomeAResultsDocument() throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:hsqldb:mem:xml", "SA", "")) {
            Statement statement = connection.createStatement();
            statement.execute("CREATE TABLE T (ID INT, NOTE VARCHAR(10), DATA BLOB)");
            statement.execute("INSERT INTO T VALUES (1, 'a', NULL)");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The alias NO is selected so the document shows the column label rather than its
            // name.
            XMLProvider.printDocument(XMLProvider.createDocument(DBManager.executeQuery(connection, "SELECT ID AS NO, NOTE, DATA FROM T")), out);
            // A column takes its label, and a BLOB column shows its type name instead of its value.
            assertTrue(out.toString().contains("<results><meta><column type=\"INTEGER\">NO</column><column type=\"VARCHAR\">NOTE</column>"
                    + "<column type=\"BLOB\">DATA</column></meta><row><value>1</value><value>a</value><value>BLOB</value></row></results>"), out.toString());
        }
    }

    @Test
    void dbObjectsBecomeOneGroupPerKind() throws Exception {
        Table table = new Table("PUBLIC", null, "ORDERS", new Schema("PUBLIC"), "all orders");
        table.setSource("CREATE TABLE ORDERS (ID INT)");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The map is keyed by object class; each class becomes a group element named after the
        // plural caption, Tables here, holding one element per object.
        XMLProvider.printDocument(XMLProvider.createDocument(Map.<Class<? extends DBObject>, List<DBObject>>of(Table.class, List.of(table))), out);
        String xml = out.toString();
        assertTrue(xml.contains("<result><Tables name=\"Tables\"><Table "), xml);
        assertTrue(xml.contains(" name=\"ORDERS\""), xml);
        // The fifth constructor argument appears as the remarks attribute, and the source set
        // earlier appears as the source attribute.
        assertTrue(xml.contains(" remarks=\"all orders\""), xml);
        assertTrue(xml.contains(" source=\"CREATE TABLE ORDERS (ID INT)\""), xml);
    }
}
