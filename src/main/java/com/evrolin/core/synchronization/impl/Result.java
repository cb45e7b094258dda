/*
 * Carries one parser outcome from a worker task to the synchronize loop: the listener, parsed
 * value, file, parser type and, for directory groups, the map of grouped files to their types.
 */
package com.evrolin.core.synchronization.impl;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.ParserListener;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class Result<R, F extends File> {
	
	static Logger logger = Logger.getLogger(Result.class);
	
	private ParserListener<R> listener;
	private R value;
	private Map<F, ParserFileType> paths;
	private F file;
	private ParserFileType type;

	public Result(ParserListener<R> listener, R value, Map<F, ParserFileType> paths, F file, ParserFileType type) {
		this.value = value;
		this.listener = listener;
		// paths may be a reference to the map held by DirectoryParser.Response
		this.paths = paths;
		this.file = file;
		this.type = type;
	}
	
	/**
	 * File results have no grouped paths, so their listeners receive null for that argument.
	 */
	public Result(ParserListener<R> listener, R result, F file, ParserFileType code) {
		this(listener, result, null, file, code);
	}

	public ParserListener<R> getListener() {
		return listener;
	}

	public R getValue() {
		return value;
	}

	public Map<F, ParserFileType> getPaths() {
		return paths;
	}

	public F getFile() {
		return file;
	}

	public ParserFileType getType() {
		return type;
	}
	
	public void notifyListener() {
		try {
			// The listener gets a new HashMap copy, so changes it makes to the map do not reach
			// the stored one. Its exceptions are logged and swallowed, so they never propagate out
			// of the synchronize loop.
			this.listener.parsedElement(this.value, this.file, this.type, paths==null?null:new HashMap<File, ParserFileType>(paths));
		} catch (Exception e) {
			// log errors from client
			logger.error("Error while notifying synchronization listener", e);
		}
	}
}
