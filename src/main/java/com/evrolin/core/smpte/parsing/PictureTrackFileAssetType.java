/*
 * Picture track-file asset that adds a rational frame rate and a float screen aspect ratio to the
 * inherited asset fields.
 */
package com.evrolin.core.smpte.parsing;

public class PictureTrackFileAssetType extends TrackFileAssetType {

	private Rational frameRate;

	/**
	 * Stays 0 until set.
	 */
	private float screenAspectRatio;

	public Rational getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(Rational frameRate) {
		this.frameRate = frameRate;
	}

	public float getScreenAspectRatio() {
		return screenAspectRatio;
	}

	public void setScreenAspectRatio(float screenAspectRatio) {
		this.screenAspectRatio = screenAspectRatio;
	}

}
