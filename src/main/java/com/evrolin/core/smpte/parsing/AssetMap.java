/*
 * Holds the header values and asset paths read from an ASSETMAP, keyed by asset UUID.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

public class AssetMap {
	private String id;
	private int volumeCount;
	private String issuer;
	/**
	 * Maps an asset UUID to its path and a flag that is true when the asset is a packing list.
	 */
	private Map<String, Pair<String, Boolean>> filePaths;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getIssuer() {
		return issuer;
	}
	public void setIssuer(String issuer) {
		this.issuer = issuer;
	}
	public int getVolumeCount() {
		return volumeCount;
	}
	public void setVolumeCount(int volumeCount) {
		this.volumeCount = volumeCount;
	}
	
	/**
	 * Builds a fresh map on each call; an unset map gives an empty result rather than null.
	 */
	public Map<String, String> getAllFilePaths() {
		Map<String, String> result = new HashMap<String,String>();
		if (filePaths != null) {
			for (Map.Entry<String, Pair<String, Boolean>> entry : filePaths.entrySet()) {
				result.put(entry.getKey(), entry.getValue().getFirst());
			}
		}
		return result;
	}
	
	public Map<String, String> getPKLFilePaths() {
		Map<String, String> result = new HashMap<String,String>();
		if (filePaths != null) {
			for (Map.Entry<String, Pair<String, Boolean>> entry : filePaths.entrySet()) {
				// Keeps only the entries whose flag marks a packing list.
				if (entry.getValue().getSecond()) {
					result.put(entry.getKey(), entry.getValue().getFirst());
				}
			}
		}
		return result;
	}
	
	public void setFilePaths(Map<String, Pair<String, Boolean>> filePaths) {
		this.filePaths = filePaths;
	}
	
	/**
	 * Expects setFilePaths to have been called with a map; returns null for an unknown UUID.
	 */
	public String getPathForUUID(String uuid) {
		return filePaths.containsKey(uuid) ? filePaths.get(uuid).getFirst() : null;
	}
	
}
