package com.evrolin.core.mediablock.plugin;

/**
 * A trigger cue of a show playlist: the macro run when the trigger occurs.
 */
public class SPLTriggerCue {

	private TriggerInfos trigger;
	private MacroInfos macro;

	public TriggerInfos getTrigger() {
		return trigger;
	}

	public void setTrigger(TriggerInfos trigger) {
		this.trigger = trigger;
	}

	public MacroInfos getMacro() {
		return macro;
	}

	public void setMacro(MacroInfos macro) {
		this.macro = macro;
	}
}
