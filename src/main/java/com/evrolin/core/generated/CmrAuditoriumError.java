/*
 * Declares seven error constants, NO_ERROR first and UNKNOWN last; this order fixes each ordinal.
 */
package com.evrolin.core.generated;

/**
 * Commore enumeration CmrAuditoriumError.
 */
public enum CmrAuditoriumError {
	NO_ERROR,
	INTERNAL_ERROR,
	CONNECTION_ERROR,
	PROTOCOL_ERROR,
	NO_PROJECTOR_CONFIGURED,
	PROJECTOR_COMMUNICATION_FAILURE,
	UNKNOWN;
}
