/*
 * Parser failure that wraps the underlying exception together with the type code of the parser
 * that raised it.
 */
package com.evrolin.core.synchronization.exceptions;

import com.evrolin.core.synchronization.ParserFileType;

public class InnerParserException extends ParserException {
	
	public InnerParserException(ParserFileType code, Exception e) {
		super(e);
		this.type = code;
	}

	private static final long serialVersionUID = 3369814377183569943L;

	private ParserFileType type;

	public ParserFileType getType() {
		return type;
	}
}
