/*
 * Converts ingest progress status between the generated CmrIngestStatus and the plugin
 * IngestStatus. Each constructor converts its argument right away, copying id, description, error
 * and warning counts, global percent and last event id field by field. The state is mapped through
 * IngestStateAdapter, and the accessors then return the stored objects.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrIngestStatus;
import com.evrolin.core.mediablock.plugin.IngestStatus;

public class IngestStatusAdapter {

	private CmrIngestStatus cmrIngestStatus = null;
	private IngestStatus ingestStatus = null;

	public IngestStatusAdapter(CmrIngestStatus currentCmrIngestStatus) {
		this.cmrIngestStatus = currentCmrIngestStatus;
		ingestStatus = convert(this.cmrIngestStatus);
	}

	public IngestStatusAdapter(IngestStatus currentIngestStatus) {
		this.ingestStatus = currentIngestStatus;
		cmrIngestStatus = convert(this.ingestStatus);
	}

	/**
	 * A null or unmapped Cmr state turns into PENDING through IngestStateAdapter's fallback.
	 */
	private IngestStatus convert(CmrIngestStatus toConvert) {
		IngestStatus toReturn = new IngestStatus();
		toReturn.setIngestId(toConvert.getIngestId());
		toReturn.setCurrentDesc(toConvert.getCurrentDesc());
		toReturn.setErrorCount(toConvert.getErrorCount());
		toReturn.setGlobalPercent(toConvert.getGlobalPercent());
		toReturn.setLastEventId(toConvert.getLastEventId());
		toReturn.setState(new IngestStateAdapter(toConvert.getState()).asIngestState());
		toReturn.setWarningCount(toConvert.getWarningCount());
		return toReturn;
	}

	/**
	 * Likewise, an unmapped plugin state becomes the Cmr PENDING state.
	 */
	private CmrIngestStatus convert(IngestStatus toConvert) {
		CmrIngestStatus toReturn = new CmrIngestStatus();
		toReturn.setIngestId(toConvert.getIngestId());
		toReturn.setCurrentDesc(toConvert.getCurrentDesc());
		toReturn.setErrorCount(toConvert.getErrorCount());
		toReturn.setGlobalPercent(toConvert.getGlobalPercent());
		toReturn.setLastEventId(toConvert.getLastEventId());
		toReturn.setState(new IngestStateAdapter(toConvert.getState()).asCmrIngestState());
		toReturn.setWarningCount(toConvert.getWarningCount());
		return toReturn;
	}

	public IngestStatus asIngestStatus() {
		return this.ingestStatus;
	}

	public CmrIngestStatus asCmrIngestStatus() {
		return this.cmrIngestStatus;
	}

	/**
	 * Copies from the stored Cmr status into the given object. The state is passed on as is
	 * because it is already a Cmr value, and the target object is updated rather than replaced.
	 */
	public void fill(CmrIngestStatus toFill) {
		toFill.setIngestId(this.cmrIngestStatus.getIngestId());
		toFill.setCurrentDesc(this.cmrIngestStatus.getCurrentDesc());
		toFill.setErrorCount(this.cmrIngestStatus.getErrorCount());
		toFill.setGlobalPercent(this.cmrIngestStatus.getGlobalPercent());
		toFill.setLastEventId(this.cmrIngestStatus.getLastEventId());
		toFill.setState(this.cmrIngestStatus.getState());
		toFill.setWarningCount(this.cmrIngestStatus.getWarningCount());
	}

}
