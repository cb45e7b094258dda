package com.evrolin.core.smpte.parsing;

import com.evrolin.core.uuid.Uuid;

/**
 * An asset of a CPL reel held in a track file: its hash and, when encrypted, its key id.
 */
public class TrackFileAssetType extends GenericAssetType {

	private String hash;
	private Uuid keyId;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	/**
	 * @return the id of the key of an encrypted track file, null if not encrypted
	 */
	public Uuid getKeyId() {
		return keyId;
	}

	public void setKeyId(Uuid keyId) {
		this.keyId = keyId;
	}
}
