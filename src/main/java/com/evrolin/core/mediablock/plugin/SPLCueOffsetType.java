package com.evrolin.core.mediablock.plugin;

/**
 * What the offset of an automation cue counts from, as written in the "Kind" attribute of the SPL.
 */
public enum SPLCueOffsetType {
	Start,
	End,
	Marker;
}
