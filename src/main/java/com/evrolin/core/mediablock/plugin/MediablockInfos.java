/*
 * Mutable bean for what a mediablock reports about itself: identity and version strings, three
 * disk counters and a growing list of certificates. The disk counters are primitives, so they read
 * 0 until set. Nothing here checks that used plus available equals the total.
 */
package com.evrolin.core.mediablock.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * What a mediablock says of itself: identity, versions, disk and certificates.
 */
public class MediablockInfos {

	private String name;
	private String serial;
	private String uuid;
	private String apiVersion;
	private String hwVersion;
	private String swVersion;
	private long diskSpace;
	private long diskUsed;
	private long diskAvailable;
	/**
	 * Starts empty and grows only through addCertificate; there is no setter.
	 */
	private List<byte[]> certificate = new ArrayList<byte[]>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getHwVersion() {
		return hwVersion;
	}

	public void setHwVersion(String hwVersion) {
		this.hwVersion = hwVersion;
	}

	public String getSwVersion() {
		return swVersion;
	}

	public void setSwVersion(String swVersion) {
		this.swVersion = swVersion;
	}

	public long getDiskSpace() {
		return diskSpace;
	}

	public void setDiskSpace(long diskSpace) {
		this.diskSpace = diskSpace;
	}

	public long getDiskUsed() {
		return diskUsed;
	}

	public void setDiskUsed(long diskUsed) {
		this.diskUsed = diskUsed;
	}

	public long getDiskAvailable() {
		return diskAvailable;
	}

	public void setDiskAvailable(long diskAvailable) {
		this.diskAvailable = diskAvailable;
	}

	public List<byte[]> getCertificate() {
		return certificate;
	}

	/**
	 * Appends the array reference itself. Duplicates are kept, and the ArrayList also accepts a
	 * null entry.
	 */
	public void addCertificate(byte[] certificate) {
		this.certificate.add(certificate);
	}
}
