/*
 * Pairs a file parser with its listener and caches the parser's name pattern, which lets a task
 * skip parsers before opening a file's stream.
 */
package com.evrolin.core.synchronization.impl;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.ParserListener;
import com.evrolin.core.synchronization.parser.FileParser;

import java.io.InputStream;
import java.util.regex.Pattern;

public class FileParserEntry<F extends File, R> {
	
	private FileParser<R> parser;
	
	private ParserListener<R> listener;
	
	private Pattern pattern;

	protected FileParserEntry(FileParser<R> parser, ParserListener<R> listener) {
		this.parser = parser;
		this.listener = listener;
		this.pattern = parser.getMatcher();
	}

	/**
	 * A null parse result means the file is not recognized. The listener is invoked only later,
	 * through Result.notifyListener.
	 */
	protected Result<R, F> parseAndNotify(InputStream stream, F file) throws Exception {
		R result = parser.parse(stream);
		
		if(result!=null) {
			return new Result<R, F>(listener, result, file, parser.getCode());
		}
		
		return null;
	}
	
	protected ParserFileType getCode() {
		return parser.getCode();
	}

	public boolean matches(String fileName) {
		// A null pattern accepts every name; otherwise the whole name must match, not just part of
		// it.
		return pattern == null || pattern.matcher(fileName).matches();
	}
}
