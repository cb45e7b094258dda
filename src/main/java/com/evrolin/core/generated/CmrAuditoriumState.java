/*
 * Declares eight state constants; their order fixes each ordinal and compareTo result.
 */
package com.evrolin.core.generated;

/**
 * Commore enumeration CmrAuditoriumState.
 */
public enum CmrAuditoriumState {
	INITIALIZING,
	LOADED,
	START,
	PAUSE,
	INTERMISSION,
	STOP,
	ERROR,
	UNKNOWN;
}
