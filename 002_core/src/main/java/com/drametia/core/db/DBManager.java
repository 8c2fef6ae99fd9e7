package com.drametia.core.db;

import com.drametia.core.configs.DriverConfig;
import com.drametia.core.db.connection.ConnectionProperties;
import com.drametia.core.db.connection.ConnectionWrapper;
import com.drametia.core.db.drivers.DBDriver;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBManager {

	protected static DBManager instance = null;

	/**
	 * Keyed by connection URL, so a second connection opened for the same URL replaces the earlier
	 * entry.
	 */
	protected static Map<String, ConnectionWrapper> connectionsMap = new HashMap<String, ConnectionWrapper>();

	protected static String[] supportedDBDrivers = new String[] { "DB2", "Derby", "Firebird", "HSQLDB", "MySQL 5",
			"Oracle 9i", "Postgres 8", "SQL Server 2000", "SQL Server 2005" };

	public static String[] getSupportedDBDrivers() {
		return supportedDBDrivers;
	}

	/**
	 * Creates an instance of a DBDriver subclass that corresponds to the <tt>driverConfig</tt> passed. If such class
	 * does not exist in the classpath then a DBException() exception is thrown.
	 * 
	 * @param driverConfig
	 *            DriverConfig object
	 * @return Instance of a class extending DBDriver abstract class
	 * @throws DBException
	 *             if class does not exist
	 * @throws ClassCastException
	 *             if class does not extend DBDriver
	 */
	public static DBDriver loadDBDriver(DriverConfig driverConfig) throws DBException {
		if (driverConfig == null) {
			throw new IllegalArgumentException("driverConfig = null");
		} else {
			try {
				// The driver class needs a public constructor taking a DriverConfig; a class that
				// is not a DBDriver fails this cast with ClassCastException.
				return (DBDriver) Class.forName(driverConfig.getDriverClassName())
						.getConstructor(DriverConfig.class).newInstance(driverConfig);
			} catch (InstantiationException e) {
				throw new DBException(e);
			} catch (IllegalAccessException e) {
				throw new DBException(e);
			} catch (InvocationTargetException e) {
				// Unwraps the exception thrown inside the driver constructor, so the real cause is
				// reported rather than the reflection wrapper.
				throw new DBException(e.getCause());
			} catch (NoSuchMethodException e) {
				throw new DBException(e);
			} catch (ClassNotFoundException e) {
				throw new DBException(e);
			}
		}
	}

	/**
	 * <p>
	 * Method for driver initialization. Driver is initalized using information from driverConfig object passed as
	 * parameter.
	 * </p>
	 * 
	 * @param driverConfig
	 *            driver configuration
	 * @return ConnectionWrapper object
	 * @throws DBException
	 *             if error occurred during driver initialization
	 */
	public static ConnectionWrapper addConnection(DriverConfig driverConfig) throws DBException {
		if (driverConfig == null) {
			throw new IllegalArgumentException("driverConfig = null");
		} else {
			DBDriver dbDriver = loadDBDriver(driverConfig);
			return addConnection(new ConnectionProperties(dbDriver, driverConfig.getUserName(),
					driverConfig.getPassword(), driverConfig.getConnectionURL()));
		}
	}

	/**
	 * Method establishes connection with underlying database using information from connectionProperties.
	 * 
	 * @param connectionProperties
	 *            ConnectionProperties object containing information on a database to connect.
	 * @return ConnectionWrapper
	 * @throws DBException
	 */
	public static ConnectionWrapper addConnection(ConnectionProperties connectionProperties) throws DBException {
		if (connectionProperties == null) {
			throw new IllegalArgumentException("connectionProperties = null");
		}
		String url = connectionProperties.getUrl();
		try {
			// DriverManager picks the JDBC driver from the URL; the wrapper is registered only
			// after the connection opens.
			Connection connection = DriverManager.getConnection(url, connectionProperties.getUserName(),
					connectionProperties.getPassword());
			ConnectionWrapper connectionWrapper = new ConnectionWrapper(connectionProperties, connection);
			connectionsMap.put(url, connectionWrapper);
			return connectionWrapper;
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	/**
	 * Checks whether a connection for the given URL has been registered.
	 * 
	 * @param connectionURL
	 * @return true if a connection for the URL exists
	 */
	public static boolean containsConnection(String connectionURL) {
		if (connectionURL == null) {
			throw new IllegalArgumentException("connectionURL = null");
		}
		return connectionsMap.containsKey(connectionURL);
	}

	/**
	 * Closes database connection associated with the given <tt>connectionWrapper</tt>.
	 * 
	 * @param connectionWrapper
	 * @throws DBException
	 */
	public static void closeConnection(ConnectionWrapper connectionWrapper) throws DBException {
		if (connectionWrapper == null) {
			throw new IllegalArgumentException("connectionWrapper = null");
		}
		try {
			// Closing comes first; if close() throws, the entry stays in the map and the URL still
			// counts as registered.
			connectionWrapper.getConnection().close();
			connectionsMap.remove(connectionWrapper.getConnectionProperties().getUrl());
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	/**
	 * Returns the registered connection for the given URL.
	 * 
	 * @param connectionURL
	 * @return ConnectionWrapper
	 * @throws DBException
	 *             if no connection for the URL has been registered
	 */
	public static ConnectionWrapper getConnectionWrapper(String connectionURL) throws DBException {
		if (connectionURL == null) {
			throw new IllegalArgumentException("connectionURL = null");
		}
		ConnectionWrapper connectionWrapper = connectionsMap.get(connectionURL);
		if (connectionWrapper == null) {
			throw new DBException("No connections for URL " + connectionURL + " initialized!");
		}
		return connectionWrapper;
	}

	/**
	 * 
	 * 
	 * @param connectionWrapper
	 * @return List of types associated with a given connection, or null if the driver has no types query
	 * @throws DBException
	 */
	public static List<String> getTypes(ConnectionWrapper connectionWrapper) throws DBException {
		if (connectionWrapper == null) {
			throw new IllegalArgumentException("connectionWrapper = null");
		}
		String query = connectionWrapper.getConnectionProperties().getDriver().getQuery(Const.QUERY_TYPES);
		// null (no types query) is kept distinct from an empty list (a query that returned no
		// rows).
		if (query == null) {
			return null;
		}
		// Takes the first column of every row.
		return DBManager.executeQuery(connectionWrapper.getConnection(), query).getColumnData(0);
	}

	/**
	 * Collects SQL keywords: the first column of the driver's sqlKeywords query, if the driver has one, followed by
	 * the keywords reported by the database metadata.
	 * 
	 * @param connectionWrapper
	 *            Connection to the database
	 * @return List of keywords
	 */
	public static List<String> getSQLKeywords(ConnectionWrapper connectionWrapper) throws DBException {
		if (connectionWrapper == null) {
			throw new IllegalArgumentException("connectionWrapper = null");
		}
		List<String> result = new ArrayList<String>();
		String query = connectionWrapper.getConnectionProperties().getDriver().getQuery(Const.QUERY_SQL_KEYWORDS);
		if (query != null) {
			result.addAll(DBManager.executeQuery(connectionWrapper.getConnection(), query).getColumnData(0));
		}
		try {
			// Keywords are added as the database reports them, untrimmed and without removing
			// duplicates; an empty keyword string yields no entry.
			for (String keyword : connectionWrapper.getConnection().getMetaData().getSQLKeywords().split(",")) {
				if (!keyword.isEmpty()) {
					result.add(keyword);
				}
			}
			return result;
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	/**
	 * Executes update query using connection object passed in parameter. A DBException is thrown if an SQLException
	 * occurs. Method closes the statement object after execution.
	 * 
	 * @param connection
	 * @param sql
	 * @return
	 * @throws DBException
	 */
	public static int executeUpdate(Connection connection, String sql) throws DBException {
		if (connection == null) {
			throw new IllegalArgumentException("connection = null");
		}
		if (sql == null) {
			throw new IllegalArgumentException("sql = null");
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement(sql);
			return pstmt.executeUpdate();
		} catch (SQLException e) {
			throw new DBException(e);
		} finally {
			// closeStatement() swallows its own SQLException, so a failure from executeUpdate() is
			// the one that propagates.
			closeStatement(pstmt);
		}
	}

	/**
	 * Executes a query using connection object passed in parameter. A DBException is thrown if an SQLException
	 * occurs. Method closes the statement object after execution.
	 * 
	 * @param connection
	 * @param sql
	 * @return
	 * @throws DBException
	 */
	public static QueryResults executeQuery(Connection connection, String sql) throws DBException {
		if (connection == null) {
			throw new IllegalArgumentException("connection = null");
		}
		if (sql == null) {
			throw new IllegalArgumentException("sql = null");
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement(sql);
			// The rows are copied into QueryResults before the finally block closes the statement,
			// so the result stays usable afterwards.
			return executeQuery(pstmt);
		} catch (SQLException e) {
			throw new DBException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Executes a query using connection object passed in parameter. Null parameters are replaced with the "match
	 * all" pattern. A DBException is thrown if an SQLException occurs. Method closes the statement object after
	 * execution.
	 * 
	 * @param connection
	 * @param sql
	 * @return
	 * @throws DBException
	 */
	public static QueryResults executeQuery(Connection connection, String sql, String[] params) throws DBException {
		if (connection == null) {
			throw new IllegalArgumentException("connection = null");
		}
		if (sql == null) {
			throw new IllegalArgumentException("sql = null");
		}
		if (params == null) {
			throw new IllegalArgumentException("params = null");
		}
		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				// Nulls are replaced in the caller's array itself, so the caller sees "%" there
				// afterwards.
				if (params[i] == null) {
					params[i] = Const.PATTERN_ALL;
				}
				// JDBC parameter indexes are 1-based, so array element 0 binds to parameter 1.
				pstmt.setString(i + 1, params[i]);
			}
			return executeQuery(pstmt);
		} catch (SQLException e) {
			throw new DBException(e);
		} finally {
			closeStatement(pstmt);
		}
	}

	/**
	 * Handles statements that may or may not return rows. The statement is not closed here; the
	 * caller still owns it.
	 */
	public static QueryResults execute(PreparedStatement pstmt) throws DBException {
		if (pstmt == null) {
			throw new IllegalArgumentException("pstmt = null");
		}
		try {
			if (pstmt.execute()) {
				ResultSet resultSet = pstmt.getResultSet();
				try {
					return extractQueryResults(resultSet);
				} finally {
					closeResultSet(resultSet);
				}
			} else {
				// No result set, so the result carries only the update count; getData() and
				// getMetaData() return null.
				return new QueryResults(pstmt.getUpdateCount());
			}
		} catch (SQLException e) {
			throw new DBException(e);
		}
	}

	/**
	 * Executes the prepared query and closes its result set afterwards.
	 * 
	 * @param pstmt
	 * @return
	 * @throws DBException
	 */
	public static QueryResults executeQuery(PreparedStatement pstmt) throws DBException {
		if (pstmt == null) {
			throw new IllegalArgumentException("pstmt = null");
		}
		ResultSet rs = null;
		try {
			rs = pstmt.executeQuery();
			return extractQueryResults(rs);
		} catch (SQLException e) {
			throw new DBException(e);
		} finally {
			closeResultSet(rs);
		}

	}

	/**
	 * The close helpers ignore null and swallow SQLException so they can run in finally blocks
	 * without masking the first error.
	 */
	public static void closeConnection(Connection connection) {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
			}
		}
	}

	public static void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

	public static void closeStatement(Statement stmt) {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * A transformation method: ResultSet -> QueryResults
	 * 
	 * @param resultSet
	 *            Query result to transform
	 * @return QueryResults
	 */
	public static QueryResults extractQueryResults(ResultSet resultSet) throws DBException {
		if (resultSet == null) {
			throw new IllegalArgumentException("resultSet = null");
		}
		List<String[]> data = new ArrayList<String[]>();
		try {
			ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
			int columnsCount = resultSetMetaData.getColumnCount();
			QueryResultMetaData[] queryResultMetaData = new QueryResultMetaData[columnsCount];
			// ResultSetMetaData columns are 1-based; array slot i holds column i + 1.
			for (int i = 0; i < queryResultMetaData.length; i++) {
				queryResultMetaData[i] = new QueryResultMetaData(resultSetMetaData.getColumnLabel(i + 1),
						resultSetMetaData.getColumnType(i + 1), resultSetMetaData.getColumnTypeName(i + 1));
			}
			while (resultSet.next()) {
				String[] row = new String[columnsCount];
				for (int i = 0; i < columnsCount; i++) {
					// Type codes below Types.OTHER (1111) are read as text, including negative
					// codes such as LONGVARBINARY (-4). Codes from OTHER up, such as BLOB (2004)
					// or CLOB (2005), show the column's type name instead of the value. SQL NULL
					// values come back as null.
					if (Types.OTHER > queryResultMetaData[i].getType()) {
						row[i] = resultSet.getString(i + 1);
					} else {
						row[i] = queryResultMetaData[i].getTypeName();
					}
				}
				data.add(row);
			}
			return new QueryResults(data, queryResultMetaData);
		} catch (SQLException e) {
			throw new DBException(e);
		}

	}

}
