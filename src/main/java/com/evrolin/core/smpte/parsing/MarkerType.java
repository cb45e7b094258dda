/*
 * Holds one marker's label, annotation text and offset as plain mutable fields; the long offset
 * defaults to zero until it is set.
 */
package com.evrolin.core.smpte.parsing;

public class MarkerType  {

	private String label;

	private String annotationText;

	private long offset;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAnnotationText() {
		return annotationText;
	}

	public void setAnnotationText(String annotationText) {
		this.annotationText = annotationText;
	}

	public long getOffset() {
		return offset;
	}

	public void setOffset(long offset) {
		this.offset = offset;
	}

}
