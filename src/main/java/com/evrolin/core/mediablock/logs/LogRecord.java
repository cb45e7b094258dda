/*
 * Mutable holder for one log entry: its ids, event category and subtype, projection date and
 * error. It has no constructor logic, so each field stays null or zero until it is set.
 * isPlayoutRecord classifies the entry from the type and subtype pair.
 */
package com.evrolin.core.mediablock.logs;

import com.evrolin.core.uuid.Uuid;

import java.util.Date;

public class LogRecord {

	private int id;
	private Uuid eventId;
	private Uuid cplId;
	private Uuid kdmId;
	private EventType eventType;
	private EventSubType eventSubType;
	private Date projectionDate;
	private LogRecordError error;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Uuid getEventId() {
		return eventId;
	}

	public void setEventId(Uuid eventId) {
		this.eventId = eventId;
	}

	public Uuid getKdmId() {
		return kdmId;
	}

	public void setKdmId(Uuid kdmId) {
		this.kdmId = kdmId;
	}

	public Uuid getCplId() {
		return cplId;
	}

	public void setCplId(Uuid cplId) {
		this.cplId = cplId;
	}

	public EventType getEventType() {
		return eventType;
	}

	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	public EventSubType getEventSubType() {
		return eventSubType;
	}

	public void setEventSubType(EventSubType eventSubType) {
		this.eventSubType = eventSubType;
	}

	public Date getProjectionDate() {
		return projectionDate;
	}

	public void setProjectionDate(Date projectionDate) {
		this.projectionDate = projectionDate;
	}

	public LogRecordError getError() {
		return this.error;
	}

	public void setError(LogRecordError lrErrorType) {
		this.error = lrErrorType;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Fields are printed in alphabetical order; a null field appears as "null", and Uuid and
		// Date values use their own toString.
		builder.append("LogRecord [cplId=").append(cplId).append(", error=").append(error).append(", eventId=").append(eventId)
				.append(", eventSubType=").append(eventSubType).append(", eventType=").append(eventType).append(", id=").append(id)
				.append(", kdmId=").append(kdmId).append(", projectionDate=").append(projectionDate).append("]");
		return builder.toString();
	}

	/**
	 * True only for PLAYOUT entries whose subtype is CPLStart, CPLEnd or PlayoutComplete; a
	 * PLAYOUT entry with FrameSequencePlayed, or one with a null type, gives false.
	 */
	public boolean isPlayoutRecord() {
		return (getEventType() == EventType.PLAYOUT
				&& (getEventSubType() == EventSubType.CPLStart || getEventSubType() == EventSubType.CPLEnd || getEventSubType() == EventSubType.PlayoutComplete));
	}
}
