package com.evrolin.core.filesystem;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * A tree of files that the synchronizer walks. Paths start with "/" (the root of the file system), and a
 * directory's path ends with "/".
 *
 * @param <F> the type of its files
 */
public interface FileSystem<F extends File> extends Closeable {

	/**
	 * @return a stream on the content of the file at the path
	 */
	InputStream getInputStream(String path) throws Exception;

	/**
	 * @return a stream that writes the file at the path
	 */
	OutputStream getOutputStream(String path) throws Exception;

	/**
	 * @return the file at the path, or null when there is none
	 */
	F getFile(String path) throws Exception;

	/**
	 * @return the files and directories in the directory at the path, by name
	 */
	Map<String, F> getChilds(String path) throws Exception;

	/**
	 * @return what to call this file system in a report, such as its URL
	 */
	String getLabel();
}
