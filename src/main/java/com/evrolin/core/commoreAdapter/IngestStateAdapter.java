/*
 * Maps ingest states one to one between the plugin IngestState enum and the generated
 * CmrIngestState enum through a static EnumBiMap, in either direction.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrIngestState;
import com.evrolin.core.mediablock.plugin.IngestState;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

public class IngestStateAdapter {

	/**
	 * Filled once in the static block. A BiMap rejects a second key bound to the same value, which
	 * keeps the inverse lookup well defined.
	 */
	private static BiMap<IngestState, CmrIngestState> ingestStateMap = EnumBiMap
			.create(IngestState.class, CmrIngestState.class);
	private IngestState ingestState = null;
	private CmrIngestState cmrIngestState = null;

	static {
		ingestStateMap.put(IngestState.ABORTED, CmrIngestState.ABORTED);
		ingestStateMap.put(IngestState.COMPLETED, CmrIngestState.COMPLETED);
		ingestStateMap.put(IngestState.FAILED, CmrIngestState.FAILED);
		ingestStateMap.put(IngestState.PAUSED, CmrIngestState.PAUSED);
		ingestStateMap.put(IngestState.PENDING, CmrIngestState.PENDING);
		ingestStateMap.put(IngestState.RUNNING, CmrIngestState.RUNNING);
	}

	public IngestStateAdapter(IngestState ingestState) {
		this.ingestState = ingestState;
		this.cmrIngestState = ingestStateMap.get(ingestState);
	}

	public IngestStateAdapter(CmrIngestState cmrIngestState) {
		this.cmrIngestState = cmrIngestState;
		this.ingestState = ingestStateMap.inverse().get(cmrIngestState);
	}

	/**
	 * Falls back to PENDING when no mapped value exists. For example, when the adapter was built
	 * from a null IngestState, both lookups give null and PENDING is returned.
	 */
	public CmrIngestState asCmrIngestState() {
		if (this.cmrIngestState != null) {
			return this.cmrIngestState;
		}
		if (ingestStateMap.get(ingestState) != null) {
			return ingestStateMap.get(ingestState);
		}
		return CmrIngestState.PENDING;

	}

	/**
	 * Applies the same fallback in the reverse direction, using the inverted map.
	 */
	public IngestState asIngestState() {
		if (this.ingestState != null) {
			return this.ingestState;
		}
		if (ingestStateMap.inverse().get(cmrIngestState) != null) {
			return ingestStateMap.inverse().get(cmrIngestState);

		}
		return IngestState.PENDING;

	}

}
