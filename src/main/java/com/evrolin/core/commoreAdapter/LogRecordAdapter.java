/*
 * Converts audit log records between the generated CmrLogRecord and the plugin LogRecord. Three
 * static EnumBiMaps pair each error code, event type and event subtype with its namesake, and a
 * constructor converts its argument immediately so both forms are held from then on. Ids go
 * through UuidAdapter, and the record id and projection date are copied unchanged. The private
 * convert overloads are chosen by the static type of their argument: Cmr enums are resolved
 * through the inverse maps, plugin enums through the forward ones.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrEventSubType;
import com.evrolin.core.generated.CmrEventType;
import com.evrolin.core.generated.CmrLogRecord;
import com.evrolin.core.generated.CmrLogRecordError;
import com.evrolin.core.mediablock.logs.EventSubType;
import com.evrolin.core.mediablock.logs.EventType;
import com.evrolin.core.mediablock.logs.LogRecord;
import com.evrolin.core.mediablock.logs.LogRecordError;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

public class LogRecordAdapter {

	private LogRecord logRecord = null;
	private CmrLogRecord cmrLogRecord = null;

	/**
	 * Built at declaration, whereas the two maps below are created inside the static block. All
	 * three are filled during class initialization, before any constructor can run.
	 */
	private static BiMap<LogRecordError, CmrLogRecordError> logRecordErrorMap = EnumBiMap.create(LogRecordError.class,
			CmrLogRecordError.class);
	private static BiMap<EventSubType, CmrEventSubType> logRecordEventSubTypeMap;
	private static BiMap<EventType, CmrEventType> logRecordEventTypeMap;

	static {
		// Each put pairs two constants of the same name. EnumBiMap throws IllegalArgumentException
		// if a value is already bound to another key, so a duplicated value here would make class
		// initialization fail.
		logRecordErrorMap.put(LogRecordError.AdjustmentRangeError, CmrLogRecordError.AdjustmentRangeError);
		logRecordErrorMap.put(LogRecordError.ASMLogRequestFailed, CmrLogRecordError.ASMLogRequestFailed);
		logRecordErrorMap.put(LogRecordError.ASMMessageError, CmrLogRecordError.ASMMessageError);
		logRecordErrorMap.put(LogRecordError.AssetHashError, CmrLogRecordError.AssetHashError);
		logRecordErrorMap.put(LogRecordError.AssetMissingError, CmrLogRecordError.AssetMissingError);
		logRecordErrorMap.put(LogRecordError.CertFormatError, CmrLogRecordError.CertFormatError);
		logRecordErrorMap.put(LogRecordError.CheckValueError, CmrLogRecordError.CheckValueError);
		logRecordErrorMap.put(LogRecordError.ContentAuthenticatorError, CmrLogRecordError.ContentAuthenticatorError);
		logRecordErrorMap.put(LogRecordError.CPLFormatError, CmrLogRecordError.CPLFormatError);
		logRecordErrorMap.put(LogRecordError.FrameMICError, CmrLogRecordError.FrameMICError);
		logRecordErrorMap.put(LogRecordError.FrameSequenceError, CmrLogRecordError.FrameSequenceError);
		logRecordErrorMap.put(LogRecordError.KDMFormatError, CmrLogRecordError.KDMFormatError);
		logRecordErrorMap.put(LogRecordError.KeyTypeError, CmrLogRecordError.KeyTypeError);
		logRecordErrorMap.put(LogRecordError.NOERROR, CmrLogRecordError.NOERROR);
		logRecordErrorMap.put(LogRecordError.QuerySPBAlert, CmrLogRecordError.QuerySPBAlert);
		logRecordErrorMap.put(LogRecordError.QuerySPBError, CmrLogRecordError.QuerySPBError);
		logRecordErrorMap.put(LogRecordError.SignatureError, CmrLogRecordError.SignatureError);
		logRecordErrorMap.put(LogRecordError.SoftwareFailure, CmrLogRecordError.SoftwareFailure);
		logRecordErrorMap.put(LogRecordError.TDLError, CmrLogRecordError.TDLError);
		logRecordErrorMap.put(LogRecordError.TLSError, CmrLogRecordError.TLSError);
		logRecordErrorMap.put(LogRecordError.TrackFileIDError, CmrLogRecordError.TrackFileIDError);
		logRecordErrorMap.put(LogRecordError.UnknownError, CmrLogRecordError.UnknownError);
		logRecordErrorMap.put(LogRecordError.ValidityWindowError, CmrLogRecordError.ValidityWindowError);

		// Must be created before the puts that follow, otherwise the static field is still null
		// and the first put throws a NullPointerException.
		logRecordEventSubTypeMap = EnumBiMap.create(EventSubType.class, CmrEventSubType.class);

		logRecordEventSubTypeMap.put(EventSubType.CPLCheck, CmrEventSubType.CPLCheck);
		logRecordEventSubTypeMap.put(EventSubType.CPLEnd, CmrEventSubType.CPLEnd);
		logRecordEventSubTypeMap.put(EventSubType.CPLStart, CmrEventSubType.CPLStart);
		logRecordEventSubTypeMap.put(EventSubType.FrameSequencePlayed, CmrEventSubType.FrameSequencePlayed);
		logRecordEventSubTypeMap.put(EventSubType.KDMDeleted, CmrEventSubType.KDMDeleted);
		logRecordEventSubTypeMap.put(EventSubType.KDMKeysReceived, CmrEventSubType.KDMKeysReceived);
		logRecordEventSubTypeMap.put(EventSubType.KeyTransfer, CmrEventSubType.KeyTransfer);
		logRecordEventSubTypeMap.put(EventSubType.LinkClosed, CmrEventSubType.LinkClosed);
		logRecordEventSubTypeMap.put(EventSubType.LinkException, CmrEventSubType.LinkException);
		logRecordEventSubTypeMap.put(EventSubType.LinkOpened, CmrEventSubType.LinkOpened);
		logRecordEventSubTypeMap.put(EventSubType.LogTransfer, CmrEventSubType.LogTransfer);
		logRecordEventSubTypeMap.put(EventSubType.PlayoutComplete, CmrEventSubType.PlayoutComplete);
		logRecordEventSubTypeMap.put(EventSubType.SPBClockAdjust, CmrEventSubType.SPBClockAdjust);
		logRecordEventSubTypeMap.put(EventSubType.SPBClose, CmrEventSubType.SPBClose);
		logRecordEventSubTypeMap.put(EventSubType.SPBDivorce, CmrEventSubType.SPBDivorce);
		logRecordEventSubTypeMap.put(EventSubType.SPBMarriage, CmrEventSubType.SPBMarriage);
		logRecordEventSubTypeMap.put(EventSubType.SPBOpen, CmrEventSubType.SPBOpen);
		logRecordEventSubTypeMap.put(EventSubType.SPBSecurityAlert, CmrEventSubType.SPBSecurityAlert);
		logRecordEventSubTypeMap.put(EventSubType.SPBShutdown, CmrEventSubType.SPBShutdown);
		logRecordEventSubTypeMap.put(EventSubType.SPBSoftware, CmrEventSubType.SPBSoftware);
		logRecordEventSubTypeMap.put(EventSubType.SPBStartup, CmrEventSubType.SPBStartup);

		// Holds the five event types. A type left out here converts to null in both directions.
		logRecordEventTypeMap = EnumBiMap.create(EventType.class, CmrEventType.class);

		logRecordEventTypeMap.put(EventType.ASM, CmrEventType.ASM);
		logRecordEventTypeMap.put(EventType.KEY, CmrEventType.KEY);
		logRecordEventTypeMap.put(EventType.OPERATIONS, CmrEventType.OPERATIONS);
		logRecordEventTypeMap.put(EventType.PLAYOUT, CmrEventType.PLAYOUT);
		logRecordEventTypeMap.put(EventType.VALIDATION, CmrEventType.VALIDATION);
	}

	public LogRecordAdapter(CmrLogRecord cmrLogRecord) {
		this.cmrLogRecord = cmrLogRecord;
		logRecord = convert(cmrLogRecord);
	}

	/**
	 * Fills every LogRecord field from the Cmr record. Enum fields with no pairing in the maps
	 * come out as null rather than raising an error.
	 */
	private LogRecord convert(CmrLogRecord cmrLogRecord) {
		LogRecord toReturn = new LogRecord();
		toReturn.setCplId(new UuidAdapter(cmrLogRecord.getCplId()).asUuid());
		// Resolves to the CmrLogRecordError overload below because of the argument's declared
		// type.
		toReturn.setError(convert(cmrLogRecord.getError()));
		toReturn.setEventId(new UuidAdapter(cmrLogRecord.getEventId()).asUuid());
		toReturn.setEventSubType(convert(cmrLogRecord.getEventSubType()));
		toReturn.setEventType(convert(cmrLogRecord.getEventType()));
		toReturn.setId(cmrLogRecord.getId());
		toReturn.setKdmId(new UuidAdapter(cmrLogRecord.getKdmId()).asUuid());
		toReturn.setProjectionDate(cmrLogRecord.getProjectionDate());
		return toReturn;
	}

	/**
	 * Looks up the inverse map, so a Cmr event type maps back to its plugin twin, and a null input
	 * gives null.
	 */
	private EventType convert(CmrEventType eventType) {
		return logRecordEventTypeMap.inverse().get(eventType);
	}

	/**
	 * Subtypes resolve the same way through their own inverse map.
	 */
	private EventSubType convert(CmrEventSubType eventSubType) {
		return logRecordEventSubTypeMap.inverse().get(eventSubType);
	}

	private LogRecordError convert(CmrLogRecordError error) {
		return logRecordErrorMap.inverse().get(error);
	}

	/**
	 * Counterpart of the other constructor: keeps the plugin record and builds the Cmr one.
	 */
	public LogRecordAdapter(LogRecord logRecord) {
		this.logRecord = logRecord;
		cmrLogRecord = convert(this.logRecord);
	}

	/**
	 * Mirrors the conversion above, with the Cmr-side enums coming from the forward maps.
	 */
	private CmrLogRecord convert(LogRecord toConvert) {
		CmrLogRecord toReturn = new CmrLogRecord();
		toReturn.setCplId(new UuidAdapter(toConvert.getCplId()).asCmrUuid());
		toReturn.setError(convert(toConvert.getError()));
		toReturn.setEventId(new UuidAdapter(toConvert.getEventId()).asCmrUuid());
		toReturn.setEventSubType(convert(toConvert.getEventSubType()));
		toReturn.setEventType(convert(toConvert.getEventType()));
		toReturn.setId(toConvert.getId());
		toReturn.setKdmId(new UuidAdapter(toConvert.getKdmId()).asCmrUuid());
		toReturn.setProjectionDate(toConvert.getProjectionDate());
		return toReturn;
	}

	/**
	 * Forward lookup, so an event type absent from the map gives null.
	 */
	private CmrEventType convert(EventType eventType) {
		return logRecordEventTypeMap.get(eventType);
	}

	private CmrEventSubType convert(EventSubType eventSubType) {
		return logRecordEventSubTypeMap.get(eventSubType);
	}

	/**
	 * Example: LogRecordError.TLSError maps to CmrLogRecordError.TLSError, and converting that
	 * back through the inverse overload returns TLSError again.
	 */
	private CmrLogRecordError convert(LogRecordError error) {
		return logRecordErrorMap.get(error);
	}

	/**
	 * Returns the stored object, not a copy, so changes made to it are seen by later callers of
	 * this adapter.
	 */
	public LogRecord asLogRecord() {
		return this.logRecord;
	}

	/**
	 * Built once in the constructor, so later changes to the plugin record are not reflected here.
	 */
	public CmrLogRecord asCmrLogRecord() {
		return this.cmrLogRecord;
	}

}
