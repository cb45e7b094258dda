package com.evrolin.core.mediablock.logs;

/**
 * Error types of the log records, each with its description.
 *
 */
public enum LogRecordError {
	// No Error occurred
	NOERROR("No Error"),
	
	// CPL Errors
	/**
	 * Indicates that the CPL did not meet the normative language of SMPTE ST429-7
	 */
	CPLFormatError("Indicates that the CPL did not meet the normative language of SMPTE 429-7."),
	/**
	 * Indicates that the Signer Certificate of the referenced object did not meet the normative language of SMPTE ST430-2.
	 */
	CertFormatError("Indicates that the Signer Certificate of the referenced object did not meet the normative language of SMPTE 430-2."),
	
	// Asset Errors
	/**
	 * Indicates that the computed hash of one of the assets referenced by the CPL did not match the
	 * value recorded in the optional Hash element of the Asset element of the CPL.
	 */
	AssetHashError("Indicates that the computed hash of one of the assets referenced by the CPL did not match the"+ 
		" value recorded in the optional Hash element of the Asset element of the CPL."),
	/**
	 * Indicates that one or more of the assets referenced in a CPL was not available.
	 */
	AssetMissingError("Indicates that one or more of the assets referenced in a CPL was not available."),
	
	// Certificate Errors
	/**
	 * Indicates that the digital signature of the referenced object did not validate.
	 */
	SignatureError("Indicates that the digital signature of the referenced object did not validate."),
	
	// KDM Errors
	/**
	 * Indicates that a KDM did not meet the normative Language of [KDM].
	 */
	KDMFormatError("Indicates that a KDM did not meet the normative Language of [KDM]."),
	/**
	 * At least one Check Value within a range of frames processed did not match the Check Value
	 * specified in [TFE] Table 11.
	 */
	CheckValueError("At least one Check Value within a range of frames processed did not match the Check Value"+ 
		" specified in [TFE] Table 11."),
	
	// Frame Errors
	/**
	 * Indicates that a MIC check failed on one or more frames of a track file.
	 */
	FrameMICError("Indicates that a MIC check failed on one or more frames of a track file."),
	/**
	 * Indicates that a frame sequence check failed on two or more frames of a track file.
	 */
	FrameSequenceError("Indicates that a frame sequence check failed on two or more frames of a track file."),

	// CPL Errors
	/**
	 * Indicates that a TrackFileID check against the associated CPL failed.
	 */
	TrackFileIDError("Indicates that a TrackFileID check against the associated CPL failed."),

	
	// Key Errors
	/**
	* Indicates that the Signer of a CPL does not match the Content Authenticator of a KDM that enables that CPL.
	* See [KDM] Section 5.2.4
	*/
	ContentAuthenticatorError("Indicates that the Signer of a CPL does not match the Content Authenticator of a KDM that enables that CPL."+
		" See [KDM] Section 5.2.4."),
	
	/**
	* Indicates that the Signer of a CPL does not match the Content Authenticator of a KDM that enables that CPL.
	* See [KDM] Section 5.2.4
	*/
	TDLError("Indicates that the Signer of a CPL does not match the Content Authenticator of a KDM that enables that CPL."+
		" See [KDM] Section 5.2.4."),
	
	/**
	 * A KDM supplied a key of the wrong KeyType for a track file. (e.g. an image track file KeyID pointed to an audio KeyType in the
	 * KDM.) See [KDM].
	 */
	KeyTypeError("A KDM supplied a key of the wrong KeyType for a track file. (e.g. an image track file KeyID pointed to an audio KeyType in the"+
		" KDM.) See [KDM]."),
	/**
	 * Indicates that decryption failed due to an attempt to use a KDM outside of its validity window.
	 */
	ValidityWindowError("Indicates that decryption failed due to an attempt to use a KDM outside of its validity window."),	
	
	
	// ASM Errors
	/**
	 * Indicates that an [ASM] connection detected an error in an underlying TLS session
	 */
	TLSError("Indicates that an [ASM] connection detected an error in an underlying TLS session."),
	/**
	 * UnknownError
	 */
	UnknownError("Indicates that an unspecified error occurred."),
	/**
	 * QuerySPBError
	 * A responder failed to respond to a QuerySPB message per the requirements of [ASM].
	 */
	QuerySPBError("(Initiator Only) A responder failed to respond to a QuerySPB message per the requirements of [ASM]."),
	/**
	 * QuerySPBAlert
	 * A responder returned a “Security Alert” response to a QuerySPB command from an initiator per [ASM].
	 */
	QuerySPBAlert("(Initiator Only) A responder returned a “Security Alert” response to a QuerySPB command from an initiator per [ASM]."),
	/**
	 * ASMMessageError
	 * Either an initiator or a responder received a request or response that did not meet the normative requirements of [ASM].
	 */
	ASMMessageError("Either an initiator or a responder received a request or response that did not meet the normative requirements of [ASM]."),
	/**
	 * ASMLogRequestFailed
	 * A log transfer request did not result in a complete response per [ASM]
	 */
	ASMLogRequestFailed("A log transfer request did not result in a complete response per [ASM]."),
	
	// SPB Operations
	SoftwareFailure("Replacement or modification of software on an SPB failed."),
	/**
	 * The description text is returned as is by getValue().
	 */
	AdjustmentRangeError("An attempt to make an adjustment outside of an allowable range failed."),
	
	// CPL Playout error
	PlayoutUncomplete("The CPL started but didn't play untill the end."),
	
	/**
	 * Last constant: the semicolon closes the list, so new constants go above this line.
	 */
	PlayoutInterupted("The CPL started and ended but didn't play fluently untill the end. ( Pause or Jumpto )");
	
	/**
	 * Fixed per constant. For every constant declared here it holds the full description text.
	 */
	private final String value;

	/**
	 * Every constant must pass a description, because there is no no-argument constructor.
	 */
	LogRecordError(String v){
		value = v;
	}

	/**
	 * Returns the human-readable description; for example, NOERROR gives "No Error".
	 */
	public String getValue(){
		return this.value;
	}
}
