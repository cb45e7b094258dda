/*
 * Typed view over a show playlist event tuple: its main element as a nested tuple, its cues and
 * triggers as raw tuple lists, and its offset from the playlist start. Unlike the plugin
 * SPLElementInfos, no event id is stored here.
 */
package com.evrolin.core.generated;

import java.util.List;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrSPLElementInfos: a typed view over its {@link Tuple}.
 */
@SuppressWarnings("unchecked")
public class CmrSPLElementInfos extends CmrRecord {

	public CmrSPLElementInfos() {
		super(CmrSPLElementInfos.class);
	}

	public CmrSPLElementInfos(Tuple tuple) {
		super(tuple);
	}

	public CmrMainElement getContent() {
		Tuple value = (Tuple) get("content");
		// Wrapped as CmrMainElement even when the nested tuple was made by CmrPattern.
		return value == null ? null : new CmrMainElement(value);
	}

	public void setContent(CmrMainElement content) {
		set("content", content == null ? null : content.tuple());
	}

	public List<Tuple> getAssociatedCues() {
		// The elements stay raw tuples, and callers must wrap each one in the matching record view
		// themselves. The unchecked cast does not inspect them.
		return (List<Tuple>) get("associatedCues");
	}

	public void setAssociatedCues(List<Tuple> associatedCues) {
		set("associatedCues", associatedCues);
	}

	public List<Tuple> getTriggers() {
		return (List<Tuple>) get("triggers");
	}

	public void setTriggers(List<Tuple> triggers) {
		set("triggers", triggers);
	}

	public Long getOffsetFromSPLStart() {
		return (Long) get("offsetFromSPLStart");
	}

	public void setOffsetFromSPLStart(Long offsetFromSPLStart) {
		set("offsetFromSPLStart", offsetFromSPLStart);
	}
}
