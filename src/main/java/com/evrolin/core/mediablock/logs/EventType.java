/*
 * Top-level log event categories, paired with EventSubType in LogRecord.
 */
package com.evrolin.core.mediablock.logs;

public enum EventType {
	PLAYOUT,
	VALIDATION,
	KEY,
	ASM,
	OPERATIONS,
	CONTENT,
	SECURITY,
	SYSTEM;
}
