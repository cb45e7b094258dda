/*
 * Codes naming the kind of element a parser recognizes.
 */
package com.evrolin.core.synchronization;

public enum ParserFileType implements Comparable<ParserFileType> {
	AssetMap,
	CPL,
	DCP,
	KDM,
	Macro,
	MediavisionLogRequest,
	PKL,
	SPL,
	TrackFile,
	Trigger,
	UNK, 
	VOLINDEX;
}
