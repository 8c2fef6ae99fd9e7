/*
 * Holds one of two results: query rows, each an array of column values as strings with per-column
 * metadata, or only an update count. DBManager builds it, and callers read whole rows or a single
 * column.
 */
package com.drametia.core.db;

import java.util.ArrayList;
import java.util.List;

public class QueryResults {

	private QueryResultMetaData[] metaData;

	private List<String[]> data;

	/**
	 * Only the int constructor sets this, so row results report -2; in the update-count case data
	 * and metaData stay null, and getColumnData then throws NullPointerException.
	 */
	private int updateCount = -2;

	public QueryResults(int updateCount) {
		this.updateCount = updateCount;
	}

	public QueryResults(List<String[]> data, QueryResultMetaData[] metaData) {
		if (data == null) {
			throw new IllegalArgumentException("data = null");
		}
		if (metaData == null) {
			throw new IllegalArgumentException("metaData = null");
		}
		this.data = data;
		this.metaData = metaData;
	}

	public List<String[]> getData() {
		return data;
	}

	public QueryResultMetaData[] getMetaData() {
		return metaData;
	}

	public List<String> getColumnData(int columnIndex) {
		List<String> result = new ArrayList<String>();

		for (String[] dataRow : data) {
			result.add(dataRow[columnIndex]);
		}
		return result;
	}

	public int getUpdateCount() {
		return updateCount;
	}

}
