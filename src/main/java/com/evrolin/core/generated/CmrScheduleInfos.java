/*
 * Typed view over a schedule entry tuple: a string id, the show playlist it plays as a nested
 * CmrUuid tuple, a start time, a duration and an annotation text.
 */
package com.evrolin.core.generated;

import java.util.Date;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrScheduleInfos: a typed view over its {@link Tuple}.
 */
public class CmrScheduleInfos extends CmrRecord {

	public CmrScheduleInfos() {
		super(CmrScheduleInfos.class);
	}

	public CmrScheduleInfos(Tuple tuple) {
		super(tuple);
	}

	/**
	 * Here the id is a plain String, unlike the CmrUuid ids of the other records.
	 */
	public String getId() {
		return (String) get("id");
	}

	public void setId(String id) {
		set("id", id);
	}

	public CmrUuid getSplId() {
		Tuple value = (Tuple) get("splId");
		return value == null ? null : new CmrUuid(value);
	}

	public void setSplId(CmrUuid splId) {
		set("splId", splId == null ? null : splId.tuple());
	}

	public Date getStartTime() {
		return (Date) get("startTime");
	}

	public void setStartTime(Date startTime) {
		set("startTime", startTime);
	}

	public Integer getDuration() {
		// Boxed Integer: an unset duration reads as null, and unboxing it to int would throw
		// NullPointerException.
		return (Integer) get("duration");
	}

	public void setDuration(Integer duration) {
		set("duration", duration);
	}

	public String getAnnotationText() {
		return (String) get("annotationText");
	}

	public void setAnnotationText(String annotationText) {
		set("annotationText", annotationText);
	}
}
