package com.evrolin.core.generated;

/**
 * Commore enumeration CmrEventType.
 */
public enum CmrEventType {
	PLAYOUT,
	VALIDATION,
	KEY,
	ASM,
	OPERATIONS;
}
