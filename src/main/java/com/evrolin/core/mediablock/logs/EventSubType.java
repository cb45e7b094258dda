/*
 * Lists the log event subtypes and turns text into one, ignoring case, by matching either the
 * constant's name or an extra spelling that some constants carry; when nothing matches it throws
 * UnexpectedInputException.
 */
package com.evrolin.core.mediablock.logs;

import com.evrolin.core.exception.UnexpectedInputException;

public enum EventSubType {
	// Playout
	FrameSequencePlayed,
	CPLStart,
	CPLEnd,
	PlayoutComplete,
	// Validation
	CPLSequencePlayed,
	CPLCheck,
	// Key
	KDMKeysReceived("KDMKeyReceived"),
	KDMDeleted("KDMKeysDeleted"),
	// ASM
	LinkOpened,
	LinkClosed,
	LinkException,
	LogTransfer,
	KeyTransfer,
	SPBOpen,
	SPBClose,
	SPBMarriage,
	SPBDivorce,
	// Operations
	SPBShutdown,
	SPBStartup,
	SPBClockAdjust,
	SPBSoftware,
	// Security
	SPBSecurityAlert;
	
	private String[] otherDenominations;
	
	/**
	 * Constants declared without arguments receive an empty varargs array, and an explicit null is
	 * replaced by an empty one, so the field is never null.
	 */
	EventSubType(String... otherDenominations){
		if(otherDenominations == null)
			this.otherDenominations = new String[0];
		else
			this.otherDenominations = otherDenominations;
	}
	
	public static EventSubType get(String denomination) throws UnexpectedInputException{
		if(denomination == null)
			throw new UnexpectedInputException("No EventSubType is matching the given denomation (null)");
		
		// Example: "kdmkeyreceived" matches no constant name but does match KDMKeysReceived's
		// alias; the first match in declaration order is returned.
		for(EventSubType est : EventSubType.values()){
			if(est.name().equalsIgnoreCase(denomination))
				return est;
			
			if(est.otherDenominations != null && est.otherDenominations.length > 0){
				for(String otherDe : est.otherDenominations){
					if(otherDe != null && otherDe.equalsIgnoreCase(denomination))
						return est;
				}
			}
		}
		
		throw new UnexpectedInputException("No EventSubType is matching the given denomation ("+denomination+")");
	}
}
