package com.evrolin.core;

/**
 * A list auditorium's errors which can occures.<br>
 * Each enumeration can return a code and a label associated.
 * 
 * @see {@link #getAuditoriumError(int)} , {@link #getCode()} and
 *      {@link #getLabel()}
 */
public enum AuditoriumError {
	/**
	 * Codes must stay unique because getAuditoriumError returns the first constant whose code
	 * matches. 99 is kept for UNKNOWN, the fallback for any code with no constant.
	 */
	NO_ERROR(0, "No error"), INTERNAL_ERROR(1, "Internal error"), CONNECTION_ERROR(
			2, "Connection error"), PROTOCOL_ERROR(3, "Protocol error"), NO_PROJECTOR_CONFIGURED(
			4, "No projector configured"), PROJECTOR_COMMUNICATION_FAILURE(5,
			"Projector communication failure"), UNKNOWN(99, "Unknown error");

	/** The error code associated to the enumeration */
	private int code;

	/** The error label associated to the enumeration. */
	private String label;

	// -------------------------------------------------------------------------
	// Construction
	// -------------------------------------------------------------------------

	/**
	 * The constructor which associate an error code and label to the
	 * enumeration.
	 * 
	 * @param code
	 * @param label
	 */
	private AuditoriumError(int code, String label) {
		this.code = code;
		this.label = label;
	}

	// -------------------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------------------

	/**
	 * @return the error code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the label associated to the error.
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Returns an enumeration of type {@link AuditoriumError} matching to the
	 * code passed in parameter.<br>
	 * If no enumeration is found, this method will return
	 * {@link AuditoriumError#UNKNOWN} as per default.
	 * 
	 * @param code
	 *            The code for which we want to get the enumeration.
	 * @return the enumeration of type {@link AuditoriumError} matching to the
	 *         code passed in parameter.
	 */
	public static AuditoriumError getAuditoriumError(int code) {
		// This is a linear scan over all constants. For example, code 4 gives
		// NO_PROJECTOR_CONFIGURED, while 7 or -1 gives UNKNOWN, never null.
		for (AuditoriumError auditoriumError : AuditoriumError.values()) {
			if (code == auditoriumError.getCode()) {
				return auditoriumError;
			}
		}

		// Default
		return UNKNOWN;
	}
}
