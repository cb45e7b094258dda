/*
 * Exposes one log entry (its numeric id, related UUIDs, event type and sub-type, date and error
 * code) as typed getters and setters over a CmrRecord. The UUID fields travel as tuples and are
 * wrapped in CmrUuid on each read, while the enum fields are stored as the constants themselves.
 */
package com.evrolin.core.generated;

import java.util.Date;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrLogRecord: a typed view over its {@link Tuple}.
 */
public class CmrLogRecord extends CmrRecord {

	public CmrLogRecord() {
		super(CmrLogRecord.class);
	}

	public CmrLogRecord(Tuple tuple) {
		super(tuple);
	}

	/**
	 * This id is a plain Integer, unlike the UUID-valued eventId, kdmId and cplId.
	 */
	public Integer getId() {
		return (Integer) get("id");
	}

	public void setId(Integer id) {
		set("id", id);
	}

	/**
	 * Returns null when no tuple is stored, and otherwise a fresh CmrUuid around that tuple.
	 */
	public CmrUuid getEventId() {
		Tuple value = (Tuple) get("eventId");
		return value == null ? null : new CmrUuid(value);
	}

	/**
	 * Stores the tuple behind the UUID, or null for a null argument.
	 */
	public void setEventId(CmrUuid eventId) {
		set("eventId", eventId == null ? null : eventId.tuple());
	}

	public CmrUuid getKdmId() {
		Tuple value = (Tuple) get("kdmId");
		return value == null ? null : new CmrUuid(value);
	}

	public void setKdmId(CmrUuid kdmId) {
		set("kdmId", kdmId == null ? null : kdmId.tuple());
	}

	public CmrUuid getCplId() {
		Tuple value = (Tuple) get("cplId");
		return value == null ? null : new CmrUuid(value);
	}

	public void setCplId(CmrUuid cplId) {
		set("cplId", cplId == null ? null : cplId.tuple());
	}

	/**
	 * The type and the sub-type are set independently, and nothing here checks that they belong
	 * together.
	 */
	public CmrEventType getEventType() {
		return (CmrEventType) get("eventType");
	}

	public void setEventType(CmrEventType eventType) {
		set("eventType", eventType);
	}

	public CmrEventSubType getEventSubType() {
		return (CmrEventSubType) get("eventSubType");
	}

	public void setEventSubType(CmrEventSubType eventSubType) {
		set("eventSubType", eventSubType);
	}

	public Date getProjectionDate() {
		return (Date) get("projectionDate");
	}

	public void setProjectionDate(Date projectionDate) {
		set("projectionDate", projectionDate);
	}

	/**
	 * The cast expects a CmrLogRecordError constant.
	 */
	public CmrLogRecordError getError() {
		return (CmrLogRecordError) get("error");
	}

	public void setError(CmrLogRecordError error) {
		set("error", error);
	}
}
