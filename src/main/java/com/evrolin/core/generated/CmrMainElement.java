/*
 * Typed view over the tuple of a played element: id, name, duration, and an edit rate split into
 * numerator and denominator. Getters cast whatever the tuple holds, so an absent field reads as
 * null and a value of another type throws ClassCastException.
 */
package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrMainElement: a typed view over its {@link Tuple}.
 */
public class CmrMainElement extends CmrRecord {

	public CmrMainElement() {
		super(CmrMainElement.class);
	}

	public CmrMainElement(Tuple tuple) {
		super(tuple);
	}

	/**
	 * Used by CmrPattern so that a new pattern tuple carries the pattern class name.
	 */
	protected CmrMainElement(Class<? extends CmrMainElement> recordClass) {
		super(recordClass);
	}

	public CmrUuid getId() {
		// The id lives in the tuple as a nested tuple. Each call wraps it in a new CmrUuid view,
		// and a null field stays null.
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

	public Integer getDuration() {
		return (Integer) get("duration");
	}

	public void setDuration(Integer duration) {
		set("duration", duration);
	}

	public Integer getEditRateNumerator() {
		return (Integer) get("editRateNumerator");
	}

	public void setEditRateNumerator(Integer editRateNumerator) {
		set("editRateNumerator", editRateNumerator);
	}

	public Integer getEditRateDenominator() {
		return (Integer) get("editRateDenominator");
	}

	public void setEditRateDenominator(Integer editRateDenominator) {
		set("editRateDenominator", editRateDenominator);
	}
}
