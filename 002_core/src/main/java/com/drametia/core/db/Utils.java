/*
 * Static helpers for the db layer: jar URLs for each entry of a directory, an instance of every
 * class found in its jar files, a connection's DatabaseMetaData copied into a label-to-text map,
 * and captions built from catalog or schema. loadJars calls readJars, which calls readJar with the
 * JAR_PREFIX chosen in the static block.
 */
package com.drametia.core.db;

import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.drivers.DBDriver;
import com.drametia.core.db.objects.api.IRootObject;
import com.drametia.core.db.objects.impl.Catalog;
import com.drametia.core.db.objects.impl.DBObject;
import com.drametia.core.db.objects.impl.Schema;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

import org.apache.log4j.Logger;

/**
 * General class that contains static methods.
 */
public class Utils {

	public static String JAR_PREFIX;

	static {
		if ("/".equals(File.separator)) {
			JAR_PREFIX = "jar:file://";
		} else {
			JAR_PREFIX = "jar:file:/";
		}
	}

	protected static Logger logger = Logger.getLogger(Utils.class);

	private Utils() {
	}

	public static URL[] readJars(String path) {
		if (path == null) {
			throw new IllegalArgumentException("path = null");
		} else {
			File file = new File(path);
			// listFiles returns null when path is not a readable directory, and the next line then
			// throws NullPointerException; otherwise every entry, directories and non-jar files
			// included, gets a URL, null where readJar failed.
			File[] jdbcJars = file.listFiles();
			URL[] url = new URL[jdbcJars.length];
			for (int i = 0; i < jdbcJars.length; i++) {
				url[i] = Utils.readJar(jdbcJars[i]);
			}
			return url;
		}
	}

	/**
	 * Create URL object from specified file.
	 * 
	 * @param file
	 *            - File object with existing file in jar format
	 * @return URL object
	 */
	public static URL readJar(File file) {
		if (file == null) {
			throw new IllegalArgumentException("file = null");
		} else {
			try {
				// The trailing "!/" addresses the archive root, so a URLClassLoader given this URL
				// reads classes inside the jar; a malformed URL is logged and yields null.
				return new URL(JAR_PREFIX + file.getAbsolutePath() + "!/");
			} catch (MalformedURLException e) {
				logger.warn(e);
				return null;
			}
		}
	}

	/**
	 * 
	 * @param path
	 *            - path to the directory with jar files.
	 * @return List with object references
	 * @throws IOException
	 * @throws ClassNotFoundException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static List loadJars(String path) throws IOException, ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		if (path == null) {
			throw new IllegalArgumentException("path = null");
		} else {
			URL[] url = readJars(path);
			// One loader spans every entry of the directory, so a class in one jar can resolve
			// types from another jar there; its parent is the default system class loader, asked
			// first.
			URLClassLoader urlClassLoader = new URLClassLoader(url);

			List result = new ArrayList();
			File file = new File(path);
			File[] jarFile = file.listFiles();
			if (jarFile != null) {
				for (int i = 0; i < jarFile.length; i++) {
					if (jarFile[i].isFile() && jarFile[i].getName().endsWith(".jar")) {
						JarInputStream jarInputStream = new JarInputStream(new FileInputStream(jarFile[i].getPath()));
						try {
							ZipEntry zipEntry = null;
							while ((zipEntry = jarInputStream.getNextEntry()) != null) {
								// An entry such as "org/x/Foo.class" becomes "org.x.Foo", nested
								// classes like "Foo$Bar" included; each is initialized and built
								// through its no-argument constructor, so one interface, abstract
								// class or class without an accessible one throws and ends the
								// whole load.
								if (!zipEntry.isDirectory() && zipEntry.getName().endsWith(".class")) {
									result.add(Class.forName(
											zipEntry.getName().replace("/", ".").replaceAll("\\.class$", ""),
											true, urlClassLoader).newInstance());
								}
							}
						} finally {
							// Closing in finally releases this jar's stream even when a class
							// fails; jars after it are then not read.
							jarInputStream.close();
						}
					}
				}
			}
			return result;
		}

	}

	/**
	 * Keys are display labels; values pass through String.valueOf, so a null term comes back as
	 * the text "null", while product, driver and name-character values are stored as returned,
	 * possibly null. An SQLException from any unguarded call aborts the whole map.
	 */
	public static Map<String, String> getConnectionMetaData(ConnectionWrapper connectionWrapper) throws DBException {
		try {
			Map<String, String> result = new HashMap<String, String>();
			DatabaseMetaData connectionMetaData = connectionWrapper.getConnection().getMetaData();
			result.put("Catalog Term", String.valueOf(connectionMetaData.getCatalogTerm()));
			result.put("Catalog Separator", String.valueOf(connectionMetaData.getCatalogSeparator()));
			// Catching Throwable also covers Errors such as AbstractMethodError from a driver
			// class lacking these methods, which the outer SQLException handler would miss; the
			// key is then kept with a null value.
			try {
				result.put("Database Major Version", String.valueOf(connectionMetaData.getDatabaseMajorVersion()));
			} catch (Throwable e) {
				result.put("Database Major Version", null);
			}
			try {
				result.put("Database Minor Version", String.valueOf(connectionMetaData.getDatabaseMinorVersion()));
			} catch (Throwable e) {
				result.put("Database Minor Version", null);
			}
			result.put("Database Product Name", connectionMetaData.getDatabaseProductName());
			result.put("Database Product Version", connectionMetaData.getDatabaseProductVersion());
			result.put("Default Transaction Isolation",
					String.valueOf(connectionMetaData.getDefaultTransactionIsolation()));
			result.put("Driver Major Version", String.valueOf(connectionMetaData.getDriverMajorVersion()));
			result.put("Driver Minor Version", String.valueOf(connectionMetaData.getDriverMinorVersion()));
			result.put("Driver Name", connectionMetaData.getDriverName());
			result.put("Driver Version", connectionMetaData.getDriverVersion());
			result.put("Extra Name Characters", connectionMetaData.getExtraNameCharacters());
			result.put("Identifier Quote String", connectionMetaData.getIdentifierQuoteString());
			try {
				result.put("JDBC Major Version", String.valueOf(connectionMetaData.getJDBCMajorVersion()));
			} catch (Throwable e) {
				result.put("JDBC Major Version", null);
			}
			try {
				result.put("JDBC Minor Version", String.valueOf(connectionMetaData.getJDBCMinorVersion()));
			} catch (Throwable e) {
				result.put("JDBC Minor Version", null);
			}
			result.put("Max Binary Literal Length", String.valueOf(connectionMetaData.getMaxBinaryLiteralLength()));
			result.put("Max Catalog Name Length", String.valueOf(connectionMetaData.getMaxCatalogNameLength()));
			result.put("Max Char Literal Length", String.valueOf(connectionMetaData.getMaxCharLiteralLength()));
			result.put("Max Column Name Length", String.valueOf(connectionMetaData.getMaxColumnNameLength()));
			result.put("Max Columns In Group By", String.valueOf(connectionMetaData.getMaxColumnsInGroupBy()));
			result.put("Max Columns In Index", String.valueOf(connectionMetaData.getMaxColumnsInIndex()));
			result.put("Max Columns In Order By", String.valueOf(connectionMetaData.getMaxColumnsInOrderBy()));
			result.put("Max Columns In Select", String.valueOf(connectionMetaData.getMaxColumnsInSelect()));
			result.put("Max Columns In Table", String.valueOf(connectionMetaData.getMaxColumnsInTable()));
			result.put("Max Connections", String.valueOf(connectionMetaData.getMaxConnections()));
			result.put("Max Cursor Name Length", String.valueOf(connectionMetaData.getMaxCursorNameLength()));
			result.put("Max Index Length", String.valueOf(connectionMetaData.getMaxIndexLength()));
			result.put("Max Procedure Name Length", String.valueOf(connectionMetaData.getMaxProcedureNameLength()));
			result.put("Max Row Size", String.valueOf(connectionMetaData.getMaxRowSize()));
			result.put("Max Schema Name Length", String.valueOf(connectionMetaData.getMaxSchemaNameLength()));
			result.put("Max Statement Length", String.valueOf(connectionMetaData.getMaxStatementLength()));
			result.put("Max Statements", String.valueOf(connectionMetaData.getMaxStatements()));
			result.put("Max Table Name Length", String.valueOf(connectionMetaData.getMaxTableNameLength()));
			result.put("Max Tables In Select", String.valueOf(connectionMetaData.getMaxTablesInSelect()));
			result.put("Max User Name Length", String.valueOf(connectionMetaData.getMaxUserNameLength()));
			result.put("Procedure Term", String.valueOf(connectionMetaData.getProcedureTerm()));
			try {
				// Stores "true" only for CLOSE_CURSORS_AT_COMMIT; HOLD_CURSORS_OVER_COMMIT gives
				// "false".
				result.put("Close Cursor At Commit",
						String.valueOf(connectionMetaData.getResultSetHoldability() == ResultSet.CLOSE_CURSORS_AT_COMMIT));
			} catch (Throwable e) {
				result.put("Close Cursor At Commit", null);
			}
			result.put("Schema Term", String.valueOf(connectionMetaData.getSchemaTerm()));
			result.put("Search String Escape", String.valueOf(connectionMetaData.getSearchStringEscape()));
			return result;
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	/**
	 * isAssignableFrom asks whether the driver's root class is Catalog or a supertype of it, and
	 * the Catalog test runs first, so a root class above both gets the catalog caption; catalog
	 * "sales" with name "orders" gives "sales.orders", a null catalog gives "null.orders", and a
	 * root class matching neither leaves the caption unchanged.
	 */
	public static void setCaption(DBDriver dbDriver, DBObject dbObject) {
		Class<? extends IRootObject> databaseRootObjectClass = dbDriver.getDatabaseRootObjectClass();
		String name = dbObject.getName();
		if (databaseRootObjectClass.isAssignableFrom(Catalog.class)) {
			dbObject.setCaption(dbObject.getCatalog() + "." + name);
		} else if (databaseRootObjectClass.isAssignableFrom(Schema.class)) {
			dbObject.setCaption(dbObject.getSchema() + "." + name);
		}
	}

}
