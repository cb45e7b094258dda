/*
 * Declares six ingest states; their order fixes each ordinal and compareTo result.
 */
package com.evrolin.core.generated;

/**
 * Commore enumeration CmrIngestState.
 */
public enum CmrIngestState {
	PENDING,
	PAUSED,
	RUNNING,
	ABORTED,
	FAILED,
	COMPLETED;
}
