package com.evrolin.core.smpte.parsing;

/**
 * A rating of a CPL: the rating agency and the label it gave.
 */
public class Rating {

	private String agency;
	private String label;

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
