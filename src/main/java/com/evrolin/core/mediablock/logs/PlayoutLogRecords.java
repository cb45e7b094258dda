/*
 * Reduced playout view of a LogRecord, holding the CPL id, subtype, start and end dates and error.
 * convertLogRecord fills it from a single record and leaves the end date for the caller to set.
 */
package com.evrolin.core.mediablock.logs;

import com.evrolin.core.uuid.Uuid;

import java.util.Date;

/**
 * SPB Log records fitted to the needs of SMS: Playout events
 *
 */
public class PlayoutLogRecords {

	protected Uuid cplId;
	protected EventSubType eventSubType;
	protected Date startProjectionDate;
	protected Date endProjectionDate;
	protected LogRecordError error;

	public PlayoutLogRecords() {
		super();
	}

	public Uuid getCplId() {
		return cplId;
	}

	public void setCplId(Uuid cplId) {
		this.cplId = cplId;
	}

	public EventSubType getEventSubType() {
		return eventSubType;
	}

	public void setEventSubType(EventSubType eventSubType) {
		this.eventSubType = eventSubType;
	}

	public Date getStartProjectionDate() {
		return startProjectionDate;
	}

	public void setStartProjectionDate(Date projectionDate) {
		this.startProjectionDate = projectionDate;
	}

	public Date getEndProjectionDate() {
		return endProjectionDate;
	}

	public void setEndProjectionDate(Date endProjectionDate) {
		this.endProjectionDate = endProjectionDate;
	}

	public LogRecordError getError() {
		return error;
	}

	public void setError(LogRecordError error) {
		this.error = error;
	}

	/**
	 * Reads the record with no null check, so a null argument throws NullPointerException; the
	 * record's single projection date becomes the start date, and the end date stays null.
	 */
	public static PlayoutLogRecords convertLogRecord(LogRecord logRecord) {
		PlayoutLogRecords plr = new PlayoutLogRecords();
		plr.setCplId(logRecord.getCplId());
		plr.setEventSubType(logRecord.getEventSubType());
		plr.setStartProjectionDate(logRecord.getProjectionDate());
		plr.setError(logRecord.getError());

		return plr;
	}

	@Override
	public String toString() {
		// Prints the CPL as its URN string, or null when no CPL id is set; the end date and the
		// error are not printed.
		return "[PlayoutLogRecords] CplId: " + (cplId != null ? cplId.getUrnString() : null) + " evt " + eventSubType + " date: " + startProjectionDate;
	}
}
