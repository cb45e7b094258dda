package com.evrolin.core;

import java.io.Serializable;

/**
 * List of status of devices
 * 
 * @see {@link #getAuditoriumStatus(int)} , {@link #getCode()} and
 *      {@link #getLabel()}
 */
public enum DeviceState implements Serializable {
	/**
	 * Codes must stay unique since lookup returns the first match. 99 is kept for UNKNOWN, the
	 * fallback. The lookup method is named getAuditoriumStatus here as well.
	 */
	OK(0, "OK"), INTERNAL_ERROR(1, "Internal error of the device"), PLUGIN_ERROR(
			2, "Internal error of the plugin"), CONNECTION_ERROR(3,
			"Connection error with the device"), ALARM(4, "Device in alarm"), UNKNOWN(99,
			"Unknown error");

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
	private DeviceState(final int code, final String label) {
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
		return this.code;
	}

	/**
	 * @return the label associated to the state code.
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * Returns an enumeration of type {@link DeviceState} matching to the code
	 * passed in parameter.<br>
	 * If no enumeration is found, this method will return
	 * {@link DeviceState#UNKNOWN} as per default.
	 * 
	 * @param code
	 *            The code for which we want to get the enumeration.
	 * @return the enumeration of type {@link DeviceState} matching to the code
	 *         passed in parameter.
	 */
	public static DeviceState getAuditoriumStatus(int code) {
		// An unmatched code such as 5 gives UNKNOWN, never null. Code 4 gives ALARM.
		for (DeviceState auditoriumStatus : DeviceState.values()) {
			if (code == auditoriumStatus.getCode()) {
				return auditoriumStatus;
			}
		}

		// Default
		return UNKNOWN;
	}
}
