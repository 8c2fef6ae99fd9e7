/*
 * Checked exception that wraps the cause of a failed XML or reflective operation.
 */
package com.drametia.core;

public class XMLProviderException extends Exception {
	public XMLProviderException(Throwable cause) {
		super(cause);
	}
}
