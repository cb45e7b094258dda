package com.evrolin.core.mediablock.plugin;

/**
 * An automation cue of a show playlist event: a macro run at an offset of the event.
 */
public class SPLCueEvent {

	protected MacroInfos macro;
	private long editableUnitOffset;
	private SPLCueOffsetType offsetType;

	public MacroInfos getMacro() {
		return macro;
	}

	public void setMacro(MacroInfos macro) {
		this.macro = macro;
	}

	/**
	 * @return the offset, in edit units
	 */
	public long getEditableUnitOffset() {
		return editableUnitOffset;
	}

	public void setEditableUnitOffset(long editableUnitOffset) {
		this.editableUnitOffset = editableUnitOffset;
	}

	public SPLCueOffsetType getOffsetType() {
		return offsetType;
	}

	public void setOffsetType(SPLCueOffsetType offsetType) {
		this.offsetType = offsetType;
	}
}
