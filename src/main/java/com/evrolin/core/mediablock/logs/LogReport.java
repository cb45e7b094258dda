/*
 * Collects the log records and signatures of one report, along with a declared record count and a
 * report date. Both lists start empty, and the add methods rebuild a list that a setter has
 * nulled. Signed status is worked out from whether any signature is present.
 */
package com.evrolin.core.mediablock.logs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Log report, supposed to be the bones of Logrecord Object
 *
 */
public class LogReport {

	private List<LogRecord> logRecordList;
	private Integer numberOfLogRecord;
	private List<byte[]> signatures;
	private Date reportDate;

	public LogReport() {
		super();
		this.logRecordList = new ArrayList<>();
		// -1 marks a count that has not been set; nothing here ties it to the list's size.
		this.numberOfLogRecord = -1;
		this.signatures = new ArrayList<>();
	}
	
	public boolean addLogRecord(LogRecord logToAdd){
		if(logRecordList == null)
			logRecordList = new ArrayList<>();
		
		return this.logRecordList.add(logToAdd);
	}
	
	public boolean addLogRecordList(List<LogRecord> logToAdd){
		if(logRecordList == null)
			logRecordList = new ArrayList<>();
		// A null argument throws NullPointerException, as ArrayList.addAll does.
		return this.logRecordList.addAll(logToAdd);
	}
	
	public List<LogRecord> getLogRecordList() {
		return logRecordList;
	}

	public void setLogRecordList(List<LogRecord> logRecordList) {
		this.logRecordList = logRecordList;
	}

	public Boolean getIsSigned() {
		return (signatures != null && !signatures.isEmpty());
	}
	
	public Integer getNumberOfLogRecord() {
		return numberOfLogRecord;
	}

	public void setNumberOfLogRecord(Integer numberOfLogRecord) {
		this.numberOfLogRecord = numberOfLogRecord;
	}
	
	public Date getReportDate() {
		return reportDate;
	}

	public void setReportDate(Date reportDate) {
		this.reportDate = reportDate;
	}

	@Override
	public String toString() {
		// At most ten records and ten signatures are printed; Math.min keeps subList from throwing
		// on shorter lists, and an empty list prints as [].
		int maxLen = 10;
		StringBuilder builder = new StringBuilder();
		builder.append("LogReport [isSigned=").append(getIsSigned()).append(", logRecordList=")
				.append(logRecordList != null ? logRecordList.subList(0, Math.min(logRecordList.size(), maxLen)) : null)
				.append(", numberOfLogRecord=").append(numberOfLogRecord).append(", signatures=")
				.append(signatures != null ? signatures.subList(0, Math.min(signatures.size(), maxLen)) : null).append("]");
		return builder.toString();
	}
	
	public List<byte[]> getSignatures() {
		return signatures;
	}

	public void setSignatures(List<byte[]> signature) {
		this.signatures = signature;
	}

	public void addSignature(byte[] signature){
		if(signatures == null)
			signatures = new ArrayList<>();
		
		signatures.add(signature);
	}
}
