/*
 * Typed view pairing a macro with a trigger. Each is kept in the tuple as a nested record tuple
 * and rewrapped in a new view on every read.
 */
package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrSPLTriggerCue: a typed view over its {@link Tuple}.
 */
public class CmrSPLTriggerCue extends CmrRecord {

	public CmrSPLTriggerCue() {
		super(CmrSPLTriggerCue.class);
	}

	public CmrSPLTriggerCue(Tuple tuple) {
		super(tuple);
	}

	public CmrMacroInfos getMacro() {
		Tuple value = (Tuple) get("macro");
		return value == null ? null : new CmrMacroInfos(value);
	}

	public void setMacro(CmrMacroInfos macro) {
		set("macro", macro == null ? null : macro.tuple());
	}

	public CmrTriggerInfos getTrigger() {
		Tuple value = (Tuple) get("trigger");
		// A missing trigger gives null instead of a view over nothing.
		return value == null ? null : new CmrTriggerInfos(value);
	}

	public void setTrigger(CmrTriggerInfos trigger) {
		set("trigger", trigger == null ? null : trigger.tuple());
	}
}
