package com.drametia.core.db;

/**
 * Describes one column of a query result: its name, JDBC type code (java.sql.Types) and the
 * database's type name.
 */
public class QueryResultMetaData {

	private String name;

	private int type;

	private String typeName;

	public QueryResultMetaData(String name, int type, String typeName) {
		this.name = name;
		this.type = type;
		this.typeName = typeName;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}
}
