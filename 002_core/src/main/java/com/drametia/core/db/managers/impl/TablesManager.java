/*
 * Reads plain tables under a root object from JDBC metadata, gives each a caption based on the
 * connection's driver, and returns them sorted and merged by compareTo. Delete is the only write
 * that reaches the database. It builds a DROP TABLE statement from the table's caption and name,
 * quoting each part with the driver's identifier quote string, and runs it on the wrapper's
 * connection. SQL errors surface as DBException.
 */
package com.drametia.core.db.managers.impl;

import com.drametia.core.db.DBException;
import com.drametia.core.db.DBManager;
import com.drametia.core.db.Utils;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.managers.api.ITablesManager;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Table;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.TreeSet;

/**
 * Lists plain tables under a root object and drops them. Create and update are no-ops, and load
 * always returns null.
 */
public class TablesManager extends ConnectionWrapperManager implements ITablesManager {

    public TablesManager(ConnectionWrapper connectionWrapper) {
        super(connectionWrapper);
    }

    @Override
    public Collection<Table> loadAll(IRootObject parent) throws DBException {
        if (parent == null) {
            throw new IllegalArgumentException("parent = null");
        }

        Collection<Table> values = new TreeSet<>();

        ResultSet rs = null;
        try {
            // Restricts getTables to the JDBC type "TABLE", leaving out views, system tables and
            // other types.
            String[] tableTypes = {"TABLE"};
            rs = getDatabaseMetaData().getTables(getCatalog(parent), getSchema(parent), "%", tableTypes);
            while (rs.next()) {
                // Checks the type again, so a row of another type that a driver returns despite
                // the filter is dropped.
                if ("TABLE".equals(getStringValue(rs, "TABLE_TYPE"))) {
                    String tableName = getStringValue(rs, "TABLE_NAME");

                    Table table = new Table(
                            getStringValue(rs, "TABLE_SCHEM"),
                            getStringValue(rs, "TABLE_CAT"),
                            tableName,
                            parent,
                            getStringValue(rs, "REMARKS"));

                    // The caption is set before the table is added, so every returned table
                    // carries it. delete depends on the caption to build the qualifier.
                    Utils.setCaption(connectionWrapper.getConnectionProperties().getDriver(), table);

                    values.add(table);
                }
            }

        }
        catch (SQLException e) {
            throw new DBException(e);
        }
        finally {
            // Releases the result set on success and failure; rs is still null if getTables threw.
            DBManager.closeResultSet(rs);
        }

        return values;
    }

    @Override
    public void create(Table dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void update(Table dbObject) throws DBException {
        // Do nothing
    }

    @Override
    public void delete(Table dbObject) throws DBException {
        // The caption is the table's name qualified as the driver gives it, e.g. PUBLIC.ORDERS;
        // each part is quoted, e.g. "PUBLIC"."ORDERS". Identifiers cannot be bound as parameters.
        try {
            // trim removes the single space that JDBC drivers return when they do not support
            // identifier quoting.
            String quote = getDatabaseMetaData().getIdentifierQuoteString().trim();
            String name = dbObject.getName();
            String caption = dbObject.getCaption();
            // With name ORDERS (6 chars) and caption PUBLIC.ORDERS (13 chars), the substring ends
            // at 13 - 6 - 1 = 6, which gives PUBLIC, and the qualifier becomes "PUBLIC" followed
            // by a dot. When the caption is no longer than the name, no qualifier is added.
            String qualifier = caption.length() > name.length()
                    ? quote(caption.substring(0, caption.length() - name.length() - 1), quote) + "." : "";
            DBManager.executeUpdate(connectionWrapper.getConnection(), "DROP TABLE " + qualifier + quote(name, quote));
        }
        catch (SQLException e) {
            throw new DBException(e);
        }
    }

    /**
     * Encloses the identifier in the quote string, doubling any quote inside it.
     */
    protected static String quote(String identifier, String quote) {
        // With quote " and identifier a"b the result is "a""b", so an embedded quote cannot end
        // the identifier early.
        return quote + identifier.replace(quote, quote + quote) + quote;
    }

    /**
     * Returns null whatever the name, so callers must handle a null result.
     */
    public Table load(String name) throws DBException {
        return null;
    }

}
