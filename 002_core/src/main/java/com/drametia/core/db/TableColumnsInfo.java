package com.drametia.core.db;

import java.util.ArrayList;

/**
 * compareTo never returns 0, so sorted collections treat no two instances as equal.
 */
public class TableColumnsInfo<T> extends ArrayList<T> implements Comparable {

	public int compareTo(Object object) {
		// Always ranks this list after the other object
		return 1;
	}
}
