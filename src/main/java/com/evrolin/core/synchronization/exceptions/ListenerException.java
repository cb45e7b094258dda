package com.evrolin.core.synchronization.exceptions;

/**
 * This exception is thrown when an error occurs during the listener
 * execution.
 */
public class ListenerException extends Exception {

	private static final long serialVersionUID = -658482565763284395L;

	/**
	 * Only wraps a cause; extends Exception directly, not ParserException.
	 */
	public ListenerException(Exception e) {
		super(e);
	}
}
