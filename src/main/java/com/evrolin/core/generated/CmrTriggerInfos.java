/*
 * Typed view over a trigger tuple with a name and a CmrUuid id, the id being stored as a nested
 * tuple.
 */
package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrTriggerInfos: a typed view over its {@link Tuple}.
 */
public class CmrTriggerInfos extends CmrRecord {

	public CmrTriggerInfos() {
		super(CmrTriggerInfos.class);
	}

	public CmrTriggerInfos(Tuple tuple) {
		super(tuple);
	}

	public CmrUuid getId() {
		// A new CmrUuid view is built on each call; a missing id returns null.
		Tuple value = (Tuple) get("id");
		return value == null ? null : new CmrUuid(value);
	}

	public void setId(CmrUuid id) {
		set("id", id == null ? null : id.tuple());
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}
}
