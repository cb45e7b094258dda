/*
 * Declares twenty-one event sub-type constants with mixed-case names, so name() and valueOf use
 * exactly that spelling.
 */
package com.evrolin.core.generated;

/**
 * Commore enumeration CmrEventSubType.
 */
public enum CmrEventSubType {
	FrameSequencePlayed,
	CPLStart,
	CPLEnd,
	PlayoutComplete,
	CPLCheck,
	KDMKeysReceived,
	KDMDeleted,
	LinkOpened,
	LinkClosed,
	LinkException,
	LogTransfer,
	KeyTransfer,
	SPBOpen,
	SPBClose,
	SPBMarriage,
	SPBDivorce,
	SPBShutdown,
	SPBStartup,
	SPBClockAdjust,
	SPBSecurityAlert,
	SPBSoftware;
}
