package com.evrolin.core;

/**
 * List of the different possible show states.<br>
 *
 * @see {@link ShowState#getShowState(int)} , {@link ShowState#getCode()} and
 *      {@link ShowState#getLabel()}
 */
public enum ShowState{
	/**
	 * Codes do not follow declaration order. The preshow parts TRAILER, ADVERTISEMENT and LOGO use
	 * 11 to 13, beside PRESHOW at 1. Keep codes unique, since getShowState returns the first
	 * match.
	 */
	PRESHOW(1, "The feature is not started yet. This is the preshow."), TRAILER(
			11, "This is the preshow, a trailer is displayed."), ADVERTISEMENT(
			12, "This is the preshow, an advertisement is displayed."), LOGO(13,
			"This is the preshow, a logo is displayed."), FEATURE(2,
			"The feature is running."), CREDITS(3,
			"The feature is ending, the credits are displayed"), END(4,
			"The show is ended."), UNKNOWN(99, "Unknown status");
	/** The code associated to the enumeration */
	private int code;
	/** The label associated to the enumeration */
	private String label;
	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------
	/**
	 * The constructor which associate a code and label
	 * 
	 * @param code
	 * @param label
	 */
	private ShowState(int code, String label) {
		this.code = code;
		this.label = label;
	}
	// ------------------------------------------------------------------------
	// Method
	// ------------------------------------------------------------------------
	/**
	 * @return the code associated with this enumeration
	 */
	public int getCode() {
		return code;
	}
	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}
	/**
	 * Returns an enumeration of type {@link ShowState} matching to the code passed
	 * in parameter.<br>
	 * If no enumeration is found, this method will return
	 * {@link ShowState#UNKNOWN} as per default.
	 * 
	 * @param code
	 *            The code for which we want to get the enumeration.
	 * @return the enumeration of type {@link ShowState} matching to the code
	 *         passed in parameter.
	 */
	public static ShowState getShowState(int code){
		// For example, 12 gives ADVERTISEMENT and 5 gives UNKNOWN. Null is never returned.
		for (ShowState showStatus : ShowState.values()) {
			if (showStatus.getCode() == code) {
				return showStatus;
			}
		}
		// By default
		return UNKNOWN;
	}
}
