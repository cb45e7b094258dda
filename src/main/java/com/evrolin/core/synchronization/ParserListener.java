/*
 * Callback that receives each parsed element with its file, parser type and grouped paths.
 */
package com.evrolin.core.synchronization;

import com.evrolin.core.filesystem.File;

import java.util.Map;

public interface ParserListener<E> {

	void parsedElement(E parsedElement, File file, ParserFileType code, Map<File, ParserFileType> paths) throws Exception;
	
}
