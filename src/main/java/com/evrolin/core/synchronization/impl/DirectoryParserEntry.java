/*
 * Pairs a directory parser with the listener for its results, so a task can run the parser and get
 * back a Result to be notified later.
 */
package com.evrolin.core.synchronization.impl;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.filesystem.FileSystem;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.ParserListener;
import com.evrolin.core.synchronization.parser.DirectoryParser;

public class DirectoryParserEntry<F extends File, R> {
	
	private DirectoryParser<R> parser;
	
	private ParserListener<R> listener;
	
	protected DirectoryParserEntry(DirectoryParser<R> parser, ParserListener<R> listener) {
		this.parser = parser;
		this.listener = listener;
	}

	/**
	 * Does not call the listener itself. A null response means this parser does not claim the
	 * directory, so the caller tries the next one.
	 */
	protected Result<R, F> parseAndNotify(F dir, FileSystem<F> source) throws Exception {
		DirectoryParser.Response<R, F> result = parser.parse(dir, source);
		
		if(result!=null) {
			return new Result<R, F>(listener, result.getResult(), result.getFiles(), dir, parser.getCode());
		}
		
		return null;
	}
	
	protected ParserFileType getCode() {
		return parser.getCode();
	}
}
