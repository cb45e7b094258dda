/*
 * Lifecycle states of an ingest, held by IngestStatus, which starts at PENDING.
 */
package com.evrolin.core.mediablock.plugin;

public enum IngestState {

	PENDING,
	PAUSED,
	RUNNING,
	ABORTED,
	FAILED,
	/**
	 * mergeStatus yields COMPLETED only when every merged status is COMPLETED.
	 */
	COMPLETED;

}
