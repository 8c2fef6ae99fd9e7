/*
 * Base class for the dialect drivers. A constructor loads a JDBC driver class by name, creates an
 * instance, registers it with DriverManager through the inner DriverWrapper, and then fills tables
 * describing what the dialect offers. These tables are the supported object classes, the SQL
 * keyword set, the data type names and a string-keyed query map. Subclasses add to them after
 * calling super, and callers read them through supports, getSQLKeywords, getTypes and getQuery.
 * Each subclass supplies its dialect name and the root object class of its object tree (Schema or
 * Catalog here).
 */
package com.drametia.core.db.drivers;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.Utils;
import com.drametia.core.db.objects.api.IDBObject;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.DBObject;
import com.drametia.core.db.objects.impl.Function;
import com.drametia.core.db.objects.impl.IndexKey;
import com.drametia.core.db.objects.impl.IndexKeyColumn;
import com.drametia.core.db.objects.impl.PrimaryKey;
import com.drametia.core.db.objects.impl.PrimaryKeyColumn;
import com.drametia.core.db.objects.impl.Table;
import com.drametia.core.db.objects.impl.TableColumn;
import com.drametia.core.db.objects.impl.UniqueKey;
import com.drametia.core.db.objects.impl.UniqueKeyColumn;

import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public abstract class DBDriver {

	/**
	 * Holds upper-case words in a HashSet, so lookups are exact and case-sensitive, and a caller
	 * must upper-case a word before testing it.
	 */
	protected Set<String> sqlKeywords = new HashSet<String>();

	protected Set<String> types = new HashSet<String>();

	/**
	 * Matched by exact Class identity in supports, so a subclass of a listed class does not count
	 * unless it is added itself.
	 */
	protected Set<Class<? extends IDBObject>> supportedClasses = new HashSet<Class<? extends IDBObject>>();

	/**
	 * Empty in the base class; subclasses put dialect-specific queries here, as
	 * SQLServer2000Driver does for the key "types".
	 */
	protected Map<String, String> queriesMap = new HashMap<String, String>();

	/**
	 * Static and shared by the whole hierarchy. The shown subclasses declare their own NAME
	 * constants and override getName, so this empty value is only what the base getName returns.
	 */
	protected static String NAME = "";

	/**
	 * Takes the JDBC class name from the config and loads it through a new URLClassLoader over the
	 * URLs Utils.readJars returns for "lib/jdbc/", so the driver jar need not be on the
	 * application class path. A null driverConfig fails with NullPointerException before anything
	 * is loaded.
	 */
	protected DBDriver(DriverConfig driverConfig) throws DBDriverInstatiationException {
		this(driverConfig.getJDBCDriverClassName(), new URLClassLoader(Utils.readJars("lib/jdbc/")));
	}

	/**
	 * A null classLoader makes Class.forName use the caller's loader; otherwise the class is
	 * loaded and initialised in the given loader. newInstance needs an accessible no-argument
	 * constructor. The four checked failures are rethrown as DBDriverInstatiationException, while
	 * a class that is not a java.sql.Driver fails with an unchecked ClassCastException.
	 */
	protected DBDriver(String jdbcDriverClassName, ClassLoader classLoader) throws DBDriverInstatiationException {

		try {
			Driver driver;

			if (classLoader == null)
				driver = (Driver) Class.forName(jdbcDriverClassName).newInstance();
			else
				driver = (Driver) Class.forName(jdbcDriverClassName, true, classLoader).newInstance();

			// DriverManager only hands out drivers whose class is visible to the caller's loader.
			// A driver from a separate URLClassLoader is therefore registered through
			// DriverWrapper, whose class comes from this loader. Each DBDriver constructed
			// registers one more wrapper.
			DriverManager.registerDriver(new DriverWrapper(driver));
		} catch (InstantiationException e) {
			throw new DBDriverInstatiationException(e);
		} catch (IllegalAccessException e) {
			throw new DBDriverInstatiationException(e);
		} catch (ClassNotFoundException e) {
			throw new DBDriverInstatiationException(e);
		} catch (SQLException e) {
			throw new DBDriverInstatiationException(e);
		}

		// Filled only after registration succeeds, so a failed load leaves no half-built driver.
		// Subclasses append dialect-specific classes such as View after super returns.
		supportedClasses.add(Table.class);
		supportedClasses.add(TableColumn.class);
		supportedClasses.add(IndexKey.class);
		supportedClasses.add(IndexKeyColumn.class);
		supportedClasses.add(PrimaryKey.class);
		supportedClasses.add(PrimaryKeyColumn.class);
		supportedClasses.add(UniqueKey.class);
		supportedClasses.add(UniqueKeyColumn.class);
		supportedClasses.add(Function.class);

		// These core SQL words apply to every dialect; the set is protected, so subclasses can add
		// their own after super returns.
		sqlKeywords.add("ABSOLUTE");
		sqlKeywords.add("ACTION");
		sqlKeywords.add("ADD");
		sqlKeywords.add("ALL");
		sqlKeywords.add("ALLOCATE");
		sqlKeywords.add("ALTER");
		sqlKeywords.add("AND");
		sqlKeywords.add("ANY");
		sqlKeywords.add("ARE");
		sqlKeywords.add("AS");
		sqlKeywords.add("ASC");
		sqlKeywords.add("ASSERTION");
		sqlKeywords.add("AT");
		sqlKeywords.add("AUTHORIZATION");
		sqlKeywords.add("AVG");
		sqlKeywords.add("BEGIN");
		sqlKeywords.add("BETWEEN");
		sqlKeywords.add("BIT");
		sqlKeywords.add("BIT_LENGTH");
		sqlKeywords.add("BOTH");
		sqlKeywords.add("BY");
		sqlKeywords.add("CASCADE");
		sqlKeywords.add("CASCADED");
		sqlKeywords.add("CASE");
		sqlKeywords.add("CAST");
		sqlKeywords.add("CATALOG");
		sqlKeywords.add("CHAR");
		sqlKeywords.add("CHAR_LENGTH");
		sqlKeywords.add("CHARACTER");
		sqlKeywords.add("CHARACTER_LENGTH");
		sqlKeywords.add("CHECK");
		sqlKeywords.add("CLOSE");
		sqlKeywords.add("COALESCE");
		sqlKeywords.add("COLLATE");
		sqlKeywords.add("COLLATION");
		sqlKeywords.add("COLUMN");
		sqlKeywords.add("COMMIT");
		sqlKeywords.add("CONNECT");
		sqlKeywords.add("CONNECTION");
		sqlKeywords.add("CONSTRAINT");
		sqlKeywords.add("CONSTRAINTS");
		sqlKeywords.add("CONTINUE");
		sqlKeywords.add("CONVERT");
		sqlKeywords.add("CORRESPONDING");
		sqlKeywords.add("COUNT");
		sqlKeywords.add("CREATE");
		sqlKeywords.add("CROSS");
		sqlKeywords.add("CURRENT");
		sqlKeywords.add("CURRENT_USER");
		sqlKeywords.add("CURRENT_DATE");
		sqlKeywords.add("CURRENT_TIME");
		sqlKeywords.add("CURRENT_TIMESTAMP");
		sqlKeywords.add("CURSOR");
		sqlKeywords.add("DATE");
		sqlKeywords.add("DAY");
		sqlKeywords.add("DEALLOCATE");
		sqlKeywords.add("DEC");
		sqlKeywords.add("DECIMAL");
		sqlKeywords.add("DECLARE");
		sqlKeywords.add("DEFAULT");
		sqlKeywords.add("DEFERRABLE");
		sqlKeywords.add("DEFERRED");
		sqlKeywords.add("DELETE");
		sqlKeywords.add("DESC");
		sqlKeywords.add("DESCRIBE");
		sqlKeywords.add("DESCRIPTOR");
		sqlKeywords.add("DIAGNOSTICS");
		sqlKeywords.add("DISCONNECT");
		sqlKeywords.add("DISTINCT");
		sqlKeywords.add("DOMAIN");
		sqlKeywords.add("DOUBLE");
		sqlKeywords.add("DROP");
		sqlKeywords.add("ELSE");
		sqlKeywords.add("END");
		sqlKeywords.add("END-EXEC");
		sqlKeywords.add("ESCAPE");
		sqlKeywords.add("EXCEPT");
		sqlKeywords.add("EXCEPTION");
		sqlKeywords.add("EXEC");
		sqlKeywords.add("EXECUTE");
		sqlKeywords.add("EXISTS");
		sqlKeywords.add("EXTERNAL");
		sqlKeywords.add("EXTRACT");
		sqlKeywords.add("FALSE");
		sqlKeywords.add("FETCH");
		sqlKeywords.add("FIRST");
		sqlKeywords.add("FLOAT");
		sqlKeywords.add("FOR");
		sqlKeywords.add("FOREIGN");
		sqlKeywords.add("FOUND");
		sqlKeywords.add("FROM");
		sqlKeywords.add("FULL");
		sqlKeywords.add("GET");
		sqlKeywords.add("GLOBAL");
		sqlKeywords.add("GO");
		sqlKeywords.add("GOTO");
		sqlKeywords.add("GRANT");
		sqlKeywords.add("GROUP");
		sqlKeywords.add("HAVING");
		sqlKeywords.add("HOUR");
		sqlKeywords.add("HOUR");
		sqlKeywords.add("IDENTITY");
		sqlKeywords.add("IMMEDIATE");
		sqlKeywords.add("IN");
		sqlKeywords.add("INDICATOR");
		sqlKeywords.add("INITIALLY");
		sqlKeywords.add("INNER");
		sqlKeywords.add("INPUT");
		sqlKeywords.add("INSENSITIVE");
		sqlKeywords.add("INSERT");
		sqlKeywords.add("INT");
		sqlKeywords.add("INTEGER");
		sqlKeywords.add("INTERSECT");
		sqlKeywords.add("INTERVAL");
		sqlKeywords.add("INTO");
		sqlKeywords.add("IS");
		sqlKeywords.add("ISOLATION");
		sqlKeywords.add("JOIN");
		sqlKeywords.add("KEY");
		sqlKeywords.add("LANGUAGE");
		sqlKeywords.add("LAST");
		sqlKeywords.add("LEADING");
		sqlKeywords.add("LEFT");
		sqlKeywords.add("LENGTH");
		sqlKeywords.add("LEVEL");
		sqlKeywords.add("LIKE");
		sqlKeywords.add("LOCAL");
		sqlKeywords.add("LOWER");
		sqlKeywords.add("MATCH");
		sqlKeywords.add("MAX");
		sqlKeywords.add("MIN");
		sqlKeywords.add("MINUTE");
		sqlKeywords.add("MODULE");
		sqlKeywords.add("MONTH");
		sqlKeywords.add("NAMES");
		sqlKeywords.add("NATIONAL");
		sqlKeywords.add("NATURAL");
		sqlKeywords.add("NCHAR");
		sqlKeywords.add("NEXT");
		sqlKeywords.add("NO");
		sqlKeywords.add("NOT");
		sqlKeywords.add("NULL");
		sqlKeywords.add("NULLIF");
		sqlKeywords.add("NUMERIC");
		sqlKeywords.add("OCTET_LENGTH");
		sqlKeywords.add("OF");
		sqlKeywords.add("ON");
		sqlKeywords.add("ONLY");
		sqlKeywords.add("OPEN");
		sqlKeywords.add("OPTION");
		sqlKeywords.add("OR");
		sqlKeywords.add("ORDER");
		sqlKeywords.add("OUTER");
		sqlKeywords.add("OUTPUT");
		sqlKeywords.add("OVERLAPS");
		sqlKeywords.add("PAD");
		sqlKeywords.add("PARTIAL");
		sqlKeywords.add("POSITION");
		sqlKeywords.add("PRECISION");
		sqlKeywords.add("PREPARE");
		sqlKeywords.add("PRESERVE");
		sqlKeywords.add("PRIMARY");
		sqlKeywords.add("PRIOR");
		sqlKeywords.add("PRIVILEGES");
		sqlKeywords.add("PROCEDURE");
		sqlKeywords.add("PUBLIC");
		sqlKeywords.add("READ");
		sqlKeywords.add("REAL");
		sqlKeywords.add("REFERENCES");
		sqlKeywords.add("RELATIVE");
		sqlKeywords.add("RESTRICT");
		sqlKeywords.add("REVOKE");
		sqlKeywords.add("RIGHT");
		sqlKeywords.add("ROLLBACK");
		sqlKeywords.add("ROWS");
		sqlKeywords.add("SCHEMA");
		sqlKeywords.add("SCROLL");
		sqlKeywords.add("SECOND");
		sqlKeywords.add("SECTION");
		sqlKeywords.add("SELECT");
		sqlKeywords.add("SESSION");
		sqlKeywords.add("SESSION_USER");
		sqlKeywords.add("SET");
		sqlKeywords.add("SIZE");
		sqlKeywords.add("SMALLINT");
		sqlKeywords.add("SOME");
		sqlKeywords.add("SPACE");
		sqlKeywords.add("SQL");
		sqlKeywords.add("SQLCODE");
		sqlKeywords.add("SQLERROR");
		sqlKeywords.add("SQLSTATE");
		sqlKeywords.add("SUBSTRING");
		sqlKeywords.add("SUM");
		sqlKeywords.add("SYSTEM_USER");
		sqlKeywords.add("TABLE");
		sqlKeywords.add("TEMPORARY");
		sqlKeywords.add("THEN");
		sqlKeywords.add("TIME");
		sqlKeywords.add("TIMESTAMP");
		sqlKeywords.add("TIMEZONE_HOUR");
		sqlKeywords.add("TIMEZONE_MINUTE");
		sqlKeywords.add("TO");
		sqlKeywords.add("TRAILING");
		sqlKeywords.add("TRANSACTION");
		sqlKeywords.add("TRANSLATE");
		sqlKeywords.add("TRANSLATION");
		sqlKeywords.add("TRIM");
		sqlKeywords.add("TRUE");
		sqlKeywords.add("UNION");
		sqlKeywords.add("UNIQUE");
		sqlKeywords.add("UNKNOWN");
		sqlKeywords.add("UPDATE");
		sqlKeywords.add("UPPER");
		sqlKeywords.add("USAGE");
		sqlKeywords.add("USER");
		sqlKeywords.add("USER");
		sqlKeywords.add("USER");
		sqlKeywords.add("USING");
		sqlKeywords.add("VALUE");
		sqlKeywords.add("VALUES");
		sqlKeywords.add("VARCHAR");
		sqlKeywords.add("VARYING");
		sqlKeywords.add("VIEW");
		sqlKeywords.add("WHEN");
		sqlKeywords.add("WHENEVER");
		sqlKeywords.add("WHERE");
		sqlKeywords.add("WITH");
		sqlKeywords.add("WORK");
		sqlKeywords.add("WRITE");
		sqlKeywords.add("YEAR");
		sqlKeywords.add("ZONE");

		// Standard SQL data type names shared by all dialects.
		types.add("BIGINT");
		types.add("BINARY");
		types.add("BIT");
		types.add("BLOB");
		types.add("BOOLEAN");
		types.add("CHAR");
		types.add("CHARACTER");
		types.add("CLOB");
		types.add("DATE");
		types.add("DEC");
		types.add("DECIMAL");
		types.add("DOUBLE");
		types.add("FLOAT");
		types.add("INT");
		types.add("INTEGER");
		types.add("INTERVAL");
		types.add("NCHAR");
		types.add("NUMERIC");
		types.add("REAL");
		types.add("SMALLINT");
		types.add("TIME");
		types.add("TIMESTAMP");
		types.add("VARBINARY");
		types.add("VARCHAR");
	}

	/**
	 * Returns the base static NAME, the empty string; each shown dialect overrides this to return
	 * its own constant.
	 */
	public String getName() {
		return NAME;
	}

	/**
	 * Returns the live set, not a copy, so a caller's changes alter this driver's keywords.
	 */
	public Set<String> getSQLKeywords() {
		return sqlKeywords;
	}

	/**
	 * The standard SQL data type names, filled by the constructor.
	 */
	public Set<String> getTypes() {
		// Also the live set, so changes made by one caller are seen by every later reader.
		return types;
	}

	/**
	 * Returns null for any key that no subclass constructor put, since the base class adds none.
	 */
	public String getQuery(String key) {
		return queriesMap.get(key);
	}

	/**
	 * Chooses which object type sits at the top of this dialect's object tree; the shown drivers
	 * return Schema or Catalog.
	 */
	public abstract Class<? extends IRootObject> getRootObjectClass();

	/**
	 * Delegates to getRootObjectClass, so both give the same class unless a subclass overrides
	 * this one.
	 */
	public Class<? extends IRootObject> getDatabaseRootObjectClass() {
		return getRootObjectClass();
	}

	/**
	 * For example, Table returns true for every driver here. View returns true only for the
	 * drivers that add it: DB2, Derby, Oracle, PostgreSQL and SQL Server. Subclasses of listed
	 * classes return false.
	 */
	public boolean supports(Class<? extends DBObject> className) {
		return supportedClasses.contains(className);
	}

	// Delegates every call to the wrapped driver so DriverManager can use a driver from another class loader.
	protected class DriverWrapper implements Driver {

		/**
		 * The driver instance loaded through the other class loader; every method below forwards
		 * to it unchanged, including any SQLException it throws.
		 */
		protected Driver driver;

		protected DriverWrapper(Driver driver) {
			this.driver = driver;
		}

		public Connection connect(String url, Properties info) throws SQLException {
			return driver.connect(url, info);
		}

		public boolean acceptsURL(String url) throws SQLException {
			return driver.acceptsURL(url);
		}

		public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
			return driver.getPropertyInfo(url, info);
		}

		public int getMajorVersion() {
			return driver.getMajorVersion();
		}

		public int getMinorVersion() {
			return driver.getMinorVersion();
		}

		public boolean jdbcCompliant() {
			return driver.jdbcCompliant();
		}

		/**
		 * Required by the Driver interface from JDBC 4.1 on, and forwarded like the rest.
		 */
		public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
			return driver.getParentLogger();
		}
	}

}
