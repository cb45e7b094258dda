package com.evrolin.core.synchronization.impl;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.synchronization.impl.report.PathInfo;
import com.evrolin.core.synchronization.impl.report.SynchronizationReport;

import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Tries each file parser whose name pattern matches, sharing one stream across them.
 */
public class FileTask<F extends File> implements Callable<Result<?, F>> {
	
	static Logger logger = Logger.getLogger(FileTask.class);
	
	private F file;
	private Synchronizer<F>.Context ctx;
	
	public FileTask(F file, Synchronizer<F>.Context ctx) {
		this.file = file;
		this.ctx = ctx;
	}
	
	@Override
	public Result<?, F> call() {
		Result<?, F> result = null;
		
		SynchronizationReport report = ctx.getReport();
	
		RewindableInputStream stream = null;
		boolean fileParsed = false;

		try {
			for(FileParserEntry<F, ?> parser : ctx.getFileParsers()) {
				// skip this parser if the name does not match
				if(parser.matches(file.getName())) {

					// opens the stream
					if(stream==null) {
						try {
							stream = new RewindableInputStream(ctx.getSource().getInputStream(file.getPath()));
						} catch (Exception e) {
							// the file cannot be read for any reason
							report.addPath(file.getPath(), new PathInfo(PathInfo.PathType.FILE, e));
							// An unreadable file is recorded as failed and no further parsers are
							// tried.
							fileParsed = true;
							break;
						}
					} else {
						// the stream has already been opened, so rewind it
						stream.rewind();
					}
					
					try {
						Result<?, F> parsing = parser.parseAndNotify(stream, file);
						if(parsing!=null) {
							
							// an object has been found
							result = parsing;
							
							logger.debug("FOUND OBJECT : "+parser.getCode()+" ("+file.getPath()+")");
							
							report.addPath(file.getPath(), new PathInfo(PathInfo.PathType.FILE, parser.getCode()));
							fileParsed = true;
							
							// no need to test the other parsers
							break;
						}
					} catch (Exception e) {
						logger.error("Error while parsing "+file.getPath()+" with parser "+parser.getCode(), e);
						report.addPath(file.getPath(), new PathInfo(PathInfo.PathType.FILE, parser.getCode(), e));
						fileParsed = true;
						
						// no need to test the other parsers
						break;
					}
				}
			}
		} finally {
			// closes the stream when finished
			if(stream!=null) {
				// Runs once all parsers are done; being in finally, the stream is closed even when
				// a parser throws.
				stream.willNotRewind();
				IOUtils.closeQuietly(stream);
			}
		}
		
		
		// A file no parser claimed is still recorded, as a plain file.
		if(!fileParsed) {
			report.addPath(file.getPath(), new PathInfo(PathInfo.PathType.FILE));
		}
		
		return result;
	}
}
