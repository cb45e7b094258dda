package com.evrolin.core.generated;

/**
 * Commore enumeration CmrSPLCueOffsetType.
 */
public enum CmrSPLCueOffsetType {
	Start,
	End,
	Marker;
}
