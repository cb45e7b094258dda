/*
 * Mutable per-asset record that PKLParser fills from each Asset element: id string, hash text,
 * size, type and original file name.
 */
package com.evrolin.core.smpte.parsing;

public class SMPTETrackFile {

	private String uuid;

	/**
	 * Holds the Hash element's text without checking it; it stays null when the element is absent.
	 */
	private String hashMd5;

	/**
	 * A long, so sizes beyond the int range fit.
	 */
	private long fileSize;

	private TrackFileType type;

	/**
	 * Stays null when the packing list leaves out OriginalFileName.
	 */
	private String originalFileName;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getHashMd5() {
		return hashMd5;
	}

	public void setHashMd5(String hashMd5) {
		this.hashMd5 = hashMd5;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public TrackFileType getType() {
		return type;
	}

	public void setType(TrackFileType type) {
		this.type = type;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

}
