/*
 * Holds a reel's id, annotation text and its assets in the order they were added. The lookup
 * methods return the first asset of a given subtype, and the reel's duration is derived from those
 * assets.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.uuid.Uuid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Reel {

	private Uuid id;

	private String annotationText;

	private List<GenericAssetType> assetList = new ArrayList<GenericAssetType>();

	public Uuid getId() {
		return id;
	}

	public void setId(Uuid id) {
		this.id = id;
	}

	public String getAnnotationText() {
		return annotationText;
	}

	public void setAnnotationText(String annotationText) {
		this.annotationText = annotationText;
	}

	/**
	 * Returns the live list, so changes made by a caller are seen by this reel.
	 */
	public List<GenericAssetType> getAssetList() {
		return assetList;
	}

	public void addAsset(GenericAssetType asset) {
		this.assetList.add(asset);
	}

	/**
	 * The first picture asset in insertion order counts as the main one, or null if there is none;
	 * the sound and subtitle lookups below follow the same rule.
	 */
	public PictureTrackFileAssetType getMainPictureAsset() {
		Iterator<GenericAssetType> iterator = assetList.iterator();
		while (iterator.hasNext()) {
			GenericAssetType asset = iterator.next();
			if (asset instanceof PictureTrackFileAssetType) {
				return (PictureTrackFileAssetType) asset;
			}
		}
		return null;
	}

	public SoundTrackFileAssetType getMainSoundAsset() {
		Iterator<GenericAssetType> iterator = assetList.iterator();
		while (iterator.hasNext()) {
			GenericAssetType asset = iterator.next();
			if (asset instanceof SoundTrackFileAssetType) {
				return (SoundTrackFileAssetType) asset;
			}
		}

		return null;
	}

	public SubtitleTrackFileAssetType getMainSubtitleAsset() {
		Iterator<GenericAssetType> iterator = assetList.iterator();
		while (iterator.hasNext()) {
			GenericAssetType asset = iterator.next();
			if (asset instanceof SubtitleTrackFileAssetType) {
				return (SubtitleTrackFileAssetType) asset;
			}
		}

		return null;
	}

	public long getEditableUnitDuration() {
		GenericAssetType mainPictureAsset = getMainPictureAsset();
		// When a picture asset exists, its duration wins even if another asset is shorter.
		if (mainPictureAsset != null)
			return mainPictureAsset.getEditableUnitDuration();

		// no picture asset: use the shortest asset duration
		long reelDuration = Long.MAX_VALUE;
		// Long.MAX_VALUE serves as the starting minimum: assets of 240 and 200 give 200, and an
		// empty list keeps the sentinel, which then becomes 0.
		List<GenericAssetType> assetList = getAssetList();
		for (GenericAssetType genericAssetType : assetList) {
			reelDuration = Math.min(reelDuration, genericAssetType.getEditableUnitDuration());
		}

		if (reelDuration != Long.MAX_VALUE)
			return reelDuration;

		return 0;
	}

}
