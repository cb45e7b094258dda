package com.evrolin.core.smpte.parsing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represent all information about a PKL useful for the CPL
 * integration.
 */
public class PKLInfos {
	private String pklUUID;
	private String pklName;
	private List<SMPTETrackFile> trackfileSet;

	/**
	 * @return the pklUUID
	 */
	public String getPklUUID() {
		return pklUUID;
	}

	/**
	 * @param pklUUID
	 *            the pklUUID to set
	 */
	public void setPklUUID(String pklUUID) {
		this.pklUUID = pklUUID;
	}

	/**
	 * @return the pklName
	 */
	public String getPklName() {
		return pklName;
	}

	/**
	 * @param pklName
	 *            the pklName to set
	 */
	public void setPklName(String pklName) {
		this.pklName = pklName;
	}

	/**
	 * 
	 * @return the Map(assetUUID -> Size)
	 */
	public Map<String, Long> getFileSizes() {
		// A new map is built on each call. A UUID that appears twice keeps the size of the later
		// track file.
		Map<String, Long> result = new HashMap<String, Long>();
		if (this.trackfileSet != null) {
			for (SMPTETrackFile trackFile : this.trackfileSet) {
				result.put(trackFile.getUuid(), trackFile.getFileSize());
			}
		}
		return result;
	}

	/**
	 * @return the trackfileList
	 */
	public List<SMPTETrackFile> getTrackFileSet() {
		// Returns the stored list itself, which is null until it has been set.
		return this.trackfileSet;
	}

	/**
	 * @param trackfileList
	 *            the trackfileList to set
	 */
	public void setTrackFileSet(List<SMPTETrackFile> trackfileList) {
		this.trackfileSet = trackfileList;
	}

	/**
	 * 
	 * @param uuid
	 *            The track file uuid
	 * @return The track file associated with the uuid
	 */
	public SMPTETrackFile getTrackFileByUuid(String uuid) {
		SMPTETrackFile result = null;

		// A null uuid or an unset list yields null. Null entries are skipped, and the first
		// matching track file wins.
		if (uuid != null && this.trackfileSet != null) {
			for (SMPTETrackFile trackFile : this.trackfileSet) {
				if (trackFile != null && uuid.equals(trackFile.getUuid())) {
					result = trackFile;
					break;
				}
			}
		}

		return result;
	}
}
