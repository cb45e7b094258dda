package com.evrolin.core.synchronization;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.synchronization.impl.report.SynchronizationReport;
import com.evrolin.core.synchronization.parser.DirectoryParser;
import com.evrolin.core.synchronization.parser.FileParser;

/**
 * This class defines a service able to process files of a file system
 */
public interface ISynchronizer<F extends File> {

	/**
	 * Explore the file system and retrieve files according to the added parsers
	 * @return The report of this synchronization
	 * @throws Exception
	 */
	public SynchronizationReport synchronize() throws Exception;

	/**
	 * Add a parser which will be used during the synchronization
	 * @param parser The parser to add on this synchronization
	 * @param listener The listener which will receive message when a file
	 * 				   has been parsed.
	 */
	public <R> void addParser(FileParser<R> parser, ParserListener<?> listener);
	
	/**
	 * Add a directory parser to the synchronization
	 * @param parser The directory parser to add on this synchronization
	 * @param listener The listener which will receive message when a directory
	 * 				   has been parsed.
	 */
	public <R> void addParser(DirectoryParser<R> parser, ParserListener<?> listener);
}
