package com.evrolin.core;

import java.io.Serializable;

/**
 * A list auditorium's states which can occures.<br>
 * Each enumeration can return a code and a label associated.
 * 
 * @see {@link #getAuditoriumStatus(int)} , {@link #getCode()} and
 *      {@link #getLabel()}
 */
public enum AuditoriumState implements Serializable {
	/**
	 * Codes must stay unique because getAuditoriumStatus stops at the first match. Labels do not
	 * always echo the constant name: START reads "Running" and PAUSE reads "Paused".
	 */
	INTERMISSION(0, "Intermission"), INITIALIZING(1, "Initializing"), LOADED(2,
			"Loaded"), START(3, "Running"), PAUSE(4, "Paused"), STOP(5,
			"Stopped"), ERROR(6, "Error"), UNKNOWN(99, "Unknown status");

	/** The state code */
	private int code;

	/** The state label */
	private String label;

	// ------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------

	/**
	 * The constructor which associate a code and a label to the status.
	 * 
	 * @param code
	 * @param label
	 */
	private AuditoriumState(final int code, final String label) {
		this.code = code;
		this.label = label;
	}

	// ------------------------------------------------------------------------
	// Methods
	// ------------------------------------------------------------------------

	/**
	 * @return The code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the label associated to the state code.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns an enumeration of type {@link AuditoriumState} matching to the code
	 * passed in parameter.<br>
	 * If no enumeration is found, this method will return
	 * {@link AuditoriumState#UNKNOWN} as per default.
	 * 
	 * @param code
	 *            The code for which we want to get the enumeration.
	 * @return the enumeration of type {@link AuditoriumState} matching to the code
	 *         passed in parameter.
	 */
	public static AuditoriumState getAuditoriumStatus(int code) {
		// A code with no constant, such as 7, yields UNKNOWN rather than null. Code 3 yields
		// START.
		for (AuditoriumState auditoriumStatus : AuditoriumState.values()) {
			if (code == auditoriumStatus.getCode()) {
				return auditoriumStatus;
			}
		}

		// Default
		return UNKNOWN;
	}
}
