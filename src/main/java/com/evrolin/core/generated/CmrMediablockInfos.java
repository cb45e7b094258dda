/*
 * Typed view over the tuple describing a mediablock: identity strings, versions, three disk
 * counters and a list of certificates. Unlike the plugin MediablockInfos, the disk figures here
 * are boxed Long values that read as null when absent. The certificates are ByteBuffer objects
 * instead of byte arrays.
 */
package com.evrolin.core.generated;

import java.nio.ByteBuffer;
import java.util.List;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrMediablockInfos: a typed view over its {@link Tuple}.
 */
@SuppressWarnings("unchecked")
public class CmrMediablockInfos extends CmrRecord {

	public CmrMediablockInfos() {
		super(CmrMediablockInfos.class);
	}

	/**
	 * Wraps an existing tuple without checking its class name. CmrRecord keeps the tuple reference
	 * itself, so writes through this view change that tuple.
	 */
	public CmrMediablockInfos(Tuple tuple) {
		super(tuple);
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	public String getSerial() {
		return (String) get("serial");
	}

	public void setSerial(String serial) {
		set("serial", serial);
	}

	public String getUuid() {
		return (String) get("uuid");
	}

	public void setUuid(String uuid) {
		set("uuid", uuid);
	}

	public String getApiVersion() {
		return (String) get("apiVersion");
	}

	public void setApiVersion(String apiVersion) {
		set("apiVersion", apiVersion);
	}

	public String getHwVersion() {
		return (String) get("hwVersion");
	}

	public void setHwVersion(String hwVersion) {
		set("hwVersion", hwVersion);
	}

	public String getSwVersion() {
		return (String) get("swVersion");
	}

	public void setSwVersion(String swVersion) {
		set("swVersion", swVersion);
	}

	public Long getDiskSpace() {
		return (Long) get("diskSpace");
	}

	public void setDiskSpace(Long diskSpace) {
		set("diskSpace", diskSpace);
	}

	public Long getDiskUsed() {
		return (Long) get("diskUsed");
	}

	public void setDiskUsed(Long diskUsed) {
		set("diskUsed", diskUsed);
	}

	public Long getDiskAvailable() {
		return (Long) get("diskAvailable");
	}

	public void setDiskAvailable(Long diskAvailable) {
		set("diskAvailable", diskAvailable);
	}

	public List<ByteBuffer> getCertificate() {
		// The cast is unchecked and the elements are not inspected. A list holding other types
		// fails only when an element is used as a ByteBuffer.
		return (List<ByteBuffer>) get("certificate");
	}

	public void setCertificate(List<ByteBuffer> certificate) {
		set("certificate", certificate);
	}
}
