/*
 * Typed view over an automation cue tuple. It holds the macro to run, nested as a CmrMacroInfos
 * tuple, plus an offset and the CmrSPLCueOffsetType that the offset counts from.
 */
package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrSPLCueEvent: a typed view over its {@link Tuple}.
 */
public class CmrSPLCueEvent extends CmrRecord {

	public CmrSPLCueEvent() {
		super(CmrSPLCueEvent.class);
	}

	public CmrSPLCueEvent(Tuple tuple) {
		super(tuple);
	}

	/**
	 * Lets CmrSPLParameterizableCueEvent name a fresh tuple after itself.
	 */
	protected CmrSPLCueEvent(Class<? extends CmrSPLCueEvent> recordClass) {
		super(recordClass);
	}

	public CmrMacroInfos getMacro() {
		Tuple value = (Tuple) get("macro");
		// Always wraps the nested tuple as CmrMacroInfos, whatever class name that tuple carries.
		return value == null ? null : new CmrMacroInfos(value);
	}

	public void setMacro(CmrMacroInfos macro) {
		set("macro", macro == null ? null : macro.tuple());
	}

	public Long getOffset() {
		return (Long) get("offset");
	}

	public void setOffset(Long offset) {
		set("offset", offset);
	}

	public CmrSPLCueOffsetType getOffsetType() {
		return (CmrSPLCueOffsetType) get("offsetType");
	}

	public void setOffsetType(CmrSPLCueOffsetType offsetType) {
		set("offsetType", offsetType);
	}
}
