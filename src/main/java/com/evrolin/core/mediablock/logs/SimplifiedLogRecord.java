/*
 * Sorts log records into three lists, for playout, error and feature entries, each with its own
 * add and remove methods. The lists start empty. Add methods recreate a list that was nulled
 * through its setter, but remove methods do not, so a remove after setting a list to null throws
 * NullPointerException.
 */
package com.evrolin.core.mediablock.logs;

import java.util.ArrayList;
import java.util.List;

public class SimplifiedLogRecord {
	private List<LogRecord> playoutRecords = new ArrayList<>();
	private List<LogRecord> errorRecords = new ArrayList<>();
	private List<LogRecord> featureRecords = new ArrayList<>();

	public SimplifiedLogRecord() {
		super();
	}

	public List<LogRecord> getPlayoutRecords() {
		return playoutRecords;
	}

	public void setPlayoutRecords(List<LogRecord> playoutRecords) {
		this.playoutRecords = playoutRecords;
	}

	public List<LogRecord> getErrorRecords() {
		return errorRecords;
	}

	public void setErrorRecords(List<LogRecord> errorRecords) {
		this.errorRecords = errorRecords;
	}

	public List<LogRecord> getFeatureRecords() {
		return featureRecords;
	}

	public void setFeatureRecords(List<LogRecord> featureRecords) {
		this.featureRecords = featureRecords;
	}

	public boolean addPlayoutLogRecord(LogRecord logToAdd) {
		if (playoutRecords == null)
			playoutRecords = new ArrayList<>();

		return this.playoutRecords.add(logToAdd);
	}
	
	/**
	 * Removes the first element equal to lr; LogRecord does not override equals, so this matches
	 * by identity, and a record that is not in the list leaves the list unchanged.
	 */
	public void removePlayoutLogRecord(LogRecord lr){
		this.playoutRecords.remove(lr);
	}


	public boolean addErrorLogRecord(LogRecord logToAdd) {
		if (errorRecords == null)
			errorRecords = new ArrayList<>();

		return this.errorRecords.add(logToAdd);
	}
	
	public void removeErrorLogRecord(LogRecord lr){
		this.errorRecords.remove(lr);
	}


	public boolean addFeatureLogRecord(LogRecord logToAdd) {
		if (featureRecords == null)
			featureRecords = new ArrayList<>();

		return this.featureRecords.add(logToAdd);
	}
	
	public void removeFeatureLogRecord(LogRecord lr){
		this.featureRecords.remove(lr);
	}
}
