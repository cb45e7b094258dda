package com.evrolin.core.filesystem;

/**
 * A file or a directory of a {@link FileSystem}. Its path starts with "/", and a directory's path ends with
 * "/". Files are equal, hashed and ordered by their path.
 */
public class File implements Comparable<File> {

	private final String name;
	private final String path;
	private final long size;
	private final boolean isFile;

	public File(String name, String path, long size, boolean isFile) {
		this.name = name;
		this.path = path;
		this.size = size;
		this.isFile = isFile;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * @return the size in bytes of a file
	 */
	public long getSize() {
		return size;
	}

	public boolean isFile() {
		return isFile;
	}

	@Override
	public int compareTo(File other) {
		return path.compareTo(other.path);
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof File && path.equals(((File) obj).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}

	@Override
	public String toString() {
		return path;
	}
}
