/*
 * Converts a signed log report between the generated CmrLogReport and the plugin LogReport. Record
 * lists pass through LogRecordAdapter one record at a time, in list order, and the Cmr side stores
 * each record as a tuple. Signatures move between ByteBuffers and byte arrays, and fill writes the
 * report into an existing Cmr object without its signatures.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrLogRecord;
import com.evrolin.core.generated.CmrLogReport;
import com.evrolin.core.mediablock.logs.LogRecord;
import com.evrolin.core.mediablock.logs.LogReport;

import fr.cantor.commore.tuple.Tuple;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class LogReportAdapter {

	private LogReport logReport = null;
	private CmrLogReport cmrLogReport = null;

	public LogReportAdapter(CmrLogReport log) {
		cmrLogReport = log;
		logReport = convert(cmrLogReport);
	}

	private LogReport convert(CmrLogReport toConvert) {
		LogReport toReturn = new LogReport();
		List<LogRecord> listToAdd = new ArrayList<>();
		for (Tuple tuple : toConvert.getLogRecordList()) {
			listToAdd.add(new LogRecordAdapter(new CmrLogRecord(tuple)).asLogRecord());
		}
		toReturn.setLogRecordList(listToAdd);
		toReturn.setNumberOfLogRecord(toConvert.getNumberOfLogRecord());
		toReturn.setReportDate(toConvert.getReportDate());
		toReturn.setSignatures(listCertifFromListByteBuffer(toConvert.getSignatures()));
		return toReturn;
	}

	/**
	 * array() hands back the buffer's whole backing array itself, not a copy, and ignores its
	 * position and limit.
	 */
	private List<byte[]> listCertifFromListByteBuffer(List<ByteBuffer> signatures) {
		List<byte[]> listToReturn = new ArrayList<>();
		for (ByteBuffer bs : signatures) {
			listToReturn.add(bs.array());
		}
		return listToReturn;
	}

	public LogReportAdapter(LogReport log) {
		logReport = log;
		cmrLogReport = convert(logReport);
	}

	/**
	 * Most fields are read from this.logReport rather than toConvert. That works only because the
	 * constructor assigns logReport before calling this method.
	 */
	private CmrLogReport convert(LogReport toConvert) {
		CmrLogReport toReturn = new CmrLogReport();
		toReturn.setIsSigned(this.logReport.getIsSigned());
		List<Tuple> tupleLogList = new ArrayList<>();
		for (LogRecord logRecord : this.logReport.getLogRecordList()) {
			tupleLogList.add(new LogRecordAdapter(logRecord).asCmrLogRecord().tuple());
		}
		toReturn.setLogRecordList(tupleLogList);
		toReturn.setNumberOfLogRecord(this.logReport.getNumberOfLogRecord());
		toReturn.setReportDate(this.logReport.getReportDate());
		List<ByteBuffer> encodedCertifList = new ArrayList<>();
		for (byte[] certif : toConvert.getSignatures()) {
			// wrap shares the byte array, so the Cmr buffer and the plugin array use the same
			// memory.
			encodedCertifList.add(ByteBuffer.wrap(certif));
		}
		toReturn.setSignatures(encodedCertifList);
		return toReturn;
	}

	public LogReport asLogReport() {
		return this.logReport;
	}

	public CmrLogReport asCmrLogReport() {
		return this.cmrLogReport;

	}

	/**
	 * Rebuilds the record tuples from the plugin report each time rather than reusing the stored
	 * Cmr report.
	 */
	public void fill(CmrLogReport toFill) {
		toFill.setIsSigned(this.logReport.getIsSigned());
		List<Tuple> tupleLogList = new ArrayList<>();
		for (LogRecord logRecord : this.logReport.getLogRecordList()) {
			tupleLogList.add(new LogRecordAdapter(logRecord).asCmrLogRecord().tuple());
		}
		toFill.setLogRecordList(tupleLogList);
		toFill.setNumberOfLogRecord(this.logReport.getNumberOfLogRecord());
		toFill.setReportDate(this.logReport.getReportDate());
		// signatures are not copied when filling
		toFill.setSignatures(null);
	}

}
