package com.evrolin.core.smpte.parsing;

/**
 * The content version of a CPL: its id and label.
 */
public class ContentVersion {

	private String id;
	private String label;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
