/*
 * Declares twenty-three log error constants, NOERROR first and UnknownError last; the mixed-case
 * names are what name() and valueOf use.
 */
package com.evrolin.core.generated;

/**
 * Commore enumeration CmrLogRecordError.
 */
public enum CmrLogRecordError {
	NOERROR,
	CPLFormatError,
	CertFormatError,
	KDMFormatError,
	AssetMissingError,
	AssetHashError,
	TrackFileIDError,
	FrameSequenceError,
	FrameMICError,
	CheckValueError,
	KeyTypeError,
	ValidityWindowError,
	TDLError,
	ContentAuthenticatorError,
	SignatureError,
	TLSError,
	ASMMessageError,
	ASMLogRequestFailed,
	AdjustmentRangeError,
	QuerySPBAlert,
	QuerySPBError,
	SoftwareFailure,
	UnknownError;
}
