/*
 * Cue view that adds a string parameter value to the macro, offset and offset type inherited from
 * CmrSPLCueEvent.
 */
package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrSPLParameterizableCueEvent: a typed view over its {@link Tuple}.
 */
public class CmrSPLParameterizableCueEvent extends CmrSPLCueEvent {

	public CmrSPLParameterizableCueEvent() {
		// Passes this class so that a fresh tuple is named for the parameterizable cue, not the
		// plain one.
		super(CmrSPLParameterizableCueEvent.class);
	}

	public CmrSPLParameterizableCueEvent(Tuple tuple) {
		super(tuple);
	}

	public String getParameterValue() {
		return (String) get("parameterValue");
	}

	public void setParameterValue(String parameterValue) {
		set("parameterValue", parameterValue);
	}
}
