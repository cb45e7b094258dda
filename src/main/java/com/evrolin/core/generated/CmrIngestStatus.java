/*
 * Exposes the progress fields of one ingest (its id, state, counters, percentage and current
 * description) as typed getters and setters over a CmrRecord. Each accessor pair shares a string
 * key with the inherited get and set.
 */
package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrIngestStatus: a typed view over its {@link Tuple}.
 */
public class CmrIngestStatus extends CmrRecord {

	public CmrIngestStatus() {
		super(CmrIngestStatus.class);
	}

	public CmrIngestStatus(Tuple tuple) {
		super(tuple);
	}

	public String getIngestId() {
		return (String) get("ingestId");
	}

	public void setIngestId(String ingestId) {
		set("ingestId", ingestId);
	}

	/**
	 * The state is stored as the CmrIngestState constant itself, not as its name or ordinal.
	 */
	public CmrIngestState getState() {
		return (CmrIngestState) get("state");
	}

	public void setState(CmrIngestState state) {
		set("state", state);
	}

	/**
	 * The counters are boxed, so a field that was never set can be read back as null; check for
	 * null before unboxing.
	 */
	public Integer getErrorCount() {
		return (Integer) get("errorCount");
	}

	public void setErrorCount(Integer errorCount) {
		set("errorCount", errorCount);
	}

	public Integer getWarningCount() {
		return (Integer) get("warningCount");
	}

	public void setWarningCount(Integer warningCount) {
		set("warningCount", warningCount);
	}

	public Integer getLastEventId() {
		return (Integer) get("lastEventId");
	}

	public void setLastEventId(Integer lastEventId) {
		set("lastEventId", lastEventId);
	}

	/**
	 * Any integer is accepted here, since the setter never checks it against a percentage range.
	 */
	public Integer getGlobalPercent() {
		return (Integer) get("globalPercent");
	}

	public void setGlobalPercent(Integer globalPercent) {
		set("globalPercent", globalPercent);
	}

	public String getCurrentDesc() {
		return (String) get("currentDesc");
	}

	public void setCurrentDesc(String currentDesc) {
		set("currentDesc", currentDesc);
	}
}
