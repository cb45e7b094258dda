/*
 * Message-only parser error that adds nothing to ParserException beyond its class.
 */
package com.evrolin.core.synchronization.exceptions;

public class InvalidFileSizeException extends ParserException {

	private static final long serialVersionUID = 846245330877527620L;

	public InvalidFileSizeException(String message) {
		super(message);
	}

}
