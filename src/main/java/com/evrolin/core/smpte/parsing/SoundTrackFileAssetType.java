package com.evrolin.core.smpte.parsing;

/**
 * The main sound track file of a CPL reel, with its language.
 */
public class SoundTrackFileAssetType extends TrackFileAssetType {

	private String language;

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
