/*
 * Extends hash-bearing reel data with the picture's frame rate, kept as raw text, and a screen
 * aspect ratio parsed from one of several text forms.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.exception.UnexpectedInputException;

import org.dom4j.Node;

public class PictureReelData extends ReelDataWithHash {

	private static final String FRAME_RATE = "FrameRate";
	private static final String SCREEN_ASPECT_RATIO = "ScreenAspectRatio";

	private String frameRate;
	private float screenAspectRatio;

	public PictureReelData(Node node) throws UnexpectedInputException {
		super(node);
		Node currentNode = node.selectSingleNode(FRAME_RATE);
		if (currentNode != null) {
			this.frameRate = currentNode.getText();
		}
		currentNode = node.selectSingleNode(SCREEN_ASPECT_RATIO);
		if (currentNode != null) {
			// The text "2K", in any letter case, maps to the fixed value 1.89 before any numeric
			// parsing.
			if (currentNode.getText().equalsIgnoreCase("2K")) {
				this.screenAspectRatio = 1.89f;
			} else {
				String sScreenAspectRatio = currentNode.getText();
				try {
					// Decimal text such as "1.85" is read directly; otherwise a two-part text such
					// as "1998 1080" becomes 1998/1080, about 1.85, with the cast placed before
					// the division so the fraction is kept.
					this.screenAspectRatio = Float.valueOf(sScreenAspectRatio);
				} catch (NumberFormatException e) {
					// fall back to a "numerator denominator" ratio
					String[] numbers = sScreenAspectRatio.split(" ");
					if (numbers.length == 2) {
						try {
							int numerator = Integer.valueOf(numbers[0]);
							int denominator = Integer.valueOf(numbers[1]);
							this.screenAspectRatio = (float) numerator / denominator;
						} catch (NumberFormatException e2) {
							// -1 marks text that could not be parsed, while an absent element
							// leaves the default 0; a zero denominator gives Infinity or NaN, not
							// an exception.
							this.screenAspectRatio = -1f;
						}
					} else {
						this.screenAspectRatio = -1f;
					}

				}
			}
		}
	}

	public String getFrameRate() {
		return frameRate;
	}

	public void setFrameRate(String frameRate) {
		this.frameRate = frameRate;
	}

	public float getScreenAspectRatio() {
		return screenAspectRatio;
	}

	public void setScreenAspectRatio(float screenAspectRatio) {
		this.screenAspectRatio = screenAspectRatio;
	}

}
