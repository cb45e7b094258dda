/*
 * Handles one directory during a synchronization run. It lists the children and lets the first
 * directory parser that claims the directory record a group in the shared report. It then queues
 * child directories and files as new tasks through the context. Its Result goes back to the
 * synchronize loop, which notifies the listener there.
 */
package com.evrolin.core.synchronization.impl;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.synchronization.impl.report.PathInfo;
import com.evrolin.core.synchronization.impl.report.SynchronizationReport;

import java.util.Collection;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class DirectoryTask<F extends File> implements Callable<Result<?, F>> {

	static Logger logger = Logger.getLogger(DirectoryTask.class);
	
	private F dir;
	private Synchronizer<F>.Context ctx;
	
	public DirectoryTask(F dir, Synchronizer<F>.Context ctx) {
		this.dir = dir;
		this.ctx = ctx;
	}
	
	@Override
	public Result<?, F> call() {
		Result<?, F> result = null;
		
		logger.debug("Start parsing "+dir.getPath());
		
		SynchronizationReport report = ctx.getReport();
		Collection<F> childs = null;
		
		// retrieve children
		try {
			childs = ctx.getSource().getChilds(dir.getPath()).values();
		} catch (Exception e) {
			logger.error("Error while listing the childs of directory "+dir.getPath(), e);
			report.addPath(dir.getPath(), new PathInfo(PathInfo.PathType.DIRECTORY, e));
			// A listing failure ends the task with only the error recorded, so none of this
			// directory's children are visited.
			return null;
		}
		
		// parse this directory
		boolean directoryParsed = false;
		// Parsers are tried in registration order. A non-null result or an exception stops the
		// loop, so at most one entry is recorded for the directory.
		for(DirectoryParserEntry<F, ?> parser : ctx.getDirectoryParsers()) {
			try {
				Result<?, F> parsing = parser.parseAndNotify(dir, ctx.getSource());
				
				if(parsing != null) {
					// the directory has been parsed			
					result = parsing;
					
					// The group is recorded before the file loop below, so the report already
					// holds it when isPathAvailable is checked for each child file.
					report.addGroup(dir.getPath(), parser.getCode(), parsing.getPaths());
					directoryParsed = true;
					
					break;
				}
			} catch (Exception e) {
				logger.error("Error while executing DirectoryParser "+parser.getCode()+" on directory "+dir.getPath(), e);
				report.addPath(dir.getPath(), new PathInfo(PathInfo.PathType.DIRECTORY, parser.getCode(), e));
				directoryParsed = true;
				break;
			}
		}
		
		if(!directoryParsed) {
			// no parser has been found for this directory, we add the path 
			// as a plain directory
			report.addPath(dir.getPath(), new PathInfo(PathInfo.PathType.DIRECTORY));
		}
		
		// parse directories first
		for(F child : childs) {
			if(!child.isFile())
				ctx.parseDirectory(child);
		}
		
		// parse files if the report allows this path to be parsed
		for(F child : childs) {
			if(child.isFile() && report.isPathAvailable(child.getPath()))
				ctx.parseFile(child);
		}
		
		return result;
	}

}
