package com.evrolin.core.exception;

/**
 * Thrown when an input (file, URL, XML document, value...) does not have the
 * expected form or content.
 */
public class UnexpectedInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public UnexpectedInputException(String message) {
		super(message);
	}

	public UnexpectedInputException(Throwable cause) {
		super(cause);
	}

	public UnexpectedInputException(String message, Throwable cause) {
		super(message, cause);
	}
}
