package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrIngestState;
import com.evrolin.core.mediablock.plugin.IngestState;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

public class IngestStateAdapter {

	private static BiMap<IngestState, com.evrolin.core.generated.CmrIngestState> ingestStateMap = EnumBiMap
			.create(IngestState.class, com.evrolin.core.generated.CmrIngestState.class);;
	private IngestState ingestState = null;
	private com.evrolin.core.generated.CmrIngestState cmrIngestState = null;

	static {
		ingestStateMap.put(IngestState.ABORTED, com.evrolin.core.generated.CmrIngestState.ABORTED);
		ingestStateMap.put(IngestState.COMPLETED, com.evrolin.core.generated.CmrIngestState.COMPLETED);
		ingestStateMap.put(IngestState.FAILED, com.evrolin.core.generated.CmrIngestState.FAILED);
		ingestStateMap.put(IngestState.PAUSED, com.evrolin.core.generated.CmrIngestState.PAUSED);
		ingestStateMap.put(IngestState.PENDING, com.evrolin.core.generated.CmrIngestState.PENDING);
		ingestStateMap.put(IngestState.RUNNING, com.evrolin.core.generated.CmrIngestState.RUNNING);
	}

	public IngestStateAdapter(IngestState ingestState) {
		this.ingestState = ingestState;
		this.cmrIngestState = ingestStateMap.get(ingestState);
	}

	public IngestStateAdapter(com.evrolin.core.generated.CmrIngestState cmrIngestState) {
		this.cmrIngestState = cmrIngestState;
		this.ingestState = ingestStateMap.inverse().get(cmrIngestState);
	}

	public com.evrolin.core.generated.CmrIngestState asCmrIngestState() {
		if (this.cmrIngestState != null) {
			return this.cmrIngestState;
		}
		if (ingestStateMap.get(ingestState) != null) {
			return ingestStateMap.get(ingestState);
		}
		return com.evrolin.core.generated.CmrIngestState.PENDING;

	}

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
