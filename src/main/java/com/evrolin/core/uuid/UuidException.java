/*
 * Checked exception for Uuid construction and parsing; parsing wraps any underlying error as its
 * cause.
 */
package com.evrolin.core.uuid;

public class UuidException extends Exception {

	private static final long serialVersionUID = -2419148148054650562L;

	public UuidException() {
	}

	public UuidException(String message) {
		super(message);
	}

	public UuidException(Throwable cause) {
		super(cause);
	}

	public UuidException(String message, Throwable cause) {
		super(message, cause);
	}

}
