/*
 * Show phases as stored in plugin status tuples, from PRESHOW to END, plus UNKNOWN.
 */
package com.evrolin.core.generated;

/**
 * Commore enumeration CmrShowState.
 */
public enum CmrShowState {
	PRESHOW,
	ADVERTISEMENT,
	TRAILER,
	LOGO,
	FEATURE,
	CREDITS,
	END,
	UNKNOWN;
}
