/*
 * Base checked exception for parse errors, built from either a message or a wrapped cause.
 */
package com.evrolin.core.synchronization.exceptions;

public class ParserException extends Exception {

	private static final long serialVersionUID = 6211786361626542289L;

	public ParserException(String message) {
		super(message);
	}

	public ParserException(Exception exception) {
		super(exception);
	}

}
