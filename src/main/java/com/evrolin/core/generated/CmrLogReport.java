/*
 * Holds a report of log records, with a signed flag, a count, a report date and signature buffers,
 * as typed fields over a CmrRecord. The records are kept as raw tuples, so turning them into
 * CmrLogRecord views is left to the caller.
 */
package com.evrolin.core.generated;

import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrLogReport: a typed view over its {@link Tuple}.
 */
@SuppressWarnings("unchecked")
public class CmrLogReport extends CmrRecord {

	public CmrLogReport() {
		super(CmrLogReport.class);
	}

	public CmrLogReport(Tuple tuple) {
		super(tuple);
	}

	public Boolean getIsSigned() {
		return (Boolean) get("isSigned");
	}

	public void setIsSigned(Boolean isSigned) {
		set("isSigned", isSigned);
	}

	/**
	 * The unchecked cast checks neither the list nor its elements.
	 */
	public List<Tuple> getLogRecordList() {
		return (List<Tuple>) get("logRecordList");
	}

	public void setLogRecordList(List<Tuple> logRecordList) {
		set("logRecordList", logRecordList);
	}

	/**
	 * This count is a separate field, and setLogRecordList does not update it.
	 */
	public Integer getNumberOfLogRecord() {
		return (Integer) get("numberOfLogRecord");
	}

	public void setNumberOfLogRecord(Integer numberOfLogRecord) {
		set("numberOfLogRecord", numberOfLogRecord);
	}

	public Date getReportDate() {
		return (Date) get("reportDate");
	}

	public void setReportDate(Date reportDate) {
		set("reportDate", reportDate);
	}

	/**
	 * The signatures come back as the stored list of ByteBuffer objects, with their elements
	 * unchecked.
	 */
	public List<ByteBuffer> getSignatures() {
		return (List<ByteBuffer>) get("signatures");
	}

	public void setSignatures(List<ByteBuffer> signatures) {
		set("signatures", signatures);
	}
}
