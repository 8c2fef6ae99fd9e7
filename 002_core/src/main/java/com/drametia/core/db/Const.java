/*
 * Shared string constants for the db package; in the code shown, PATTERN_ALL replaces null query
 * parameters, and the two query keys pick driver-specific queries through the driver's getQuery.
 */
package com.drametia.core.db;

public interface Const {

	public static final String RESULT_ROOT_NAME = "result";
	public static final String RESULT_ROW_NAME = "row";
	public static final String RESULT_VALUE_NAME = "value";

	public static final String RESULT_METADATA_NAME = "meta";
	public static final String RESULT_COLUMN_NAME = "column";
	public static final String RESULT_ATTRIBUTR_TYPE = "type";

	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_SOURCE = "source";

	public static final String DB_PROVIDERS_SUFFIX = "sProvider";
	public static final String DB_OBJECTS_PACKAGE = "com.drametia.core.db.objects";

	public static final String PACKAGES_SUFFIX = "s";

	public static final String LIB_JDBC_FOLDER = "lib/jdbc/";

	/**
	 * SQL LIKE wildcard: DBManager.executeQuery with parameters binds it in place of each null
	 * entry and also writes it back into the caller's array.
	 */
	public static final String PATTERN_ALL = "%";

	public static final String QUERY_SQL_KEYWORDS = "sqlKeywords";
	public static final String QUERY_TYPES = "types";

	public static final String RESULT_NULL_TEXT = "NULL";

}
