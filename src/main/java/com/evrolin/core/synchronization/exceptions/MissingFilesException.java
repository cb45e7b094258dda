/*
 * Message-only ParserException subtype, told apart from other parse errors by its class alone.
 */
package com.evrolin.core.synchronization.exceptions;

public class MissingFilesException extends ParserException {

	private static final long serialVersionUID = 8838902121074623646L;

	public MissingFilesException(String message) {
		super(message);
	}

}
