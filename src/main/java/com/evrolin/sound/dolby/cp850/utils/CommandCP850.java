package com.evrolin.sound.dolby.cp850.utils;

/**
 * The ASCII commands of the Dolby CP850 sound processor: a command is sent as "&lt;key&gt; &lt;value&gt;" to set
 * a value, or "&lt;key&gt; ?" to query it, and answered "&lt;key&gt; &lt;value&gt;".
 */
public enum CommandCP850 {

	/** The query argument */
	QUESTION_MARK("?"),
	/** Fader level, 0 to 100 (in tenths of the fader scale) */
	FADER("cp850.sys.fader"),
	/** Mute: 1 muted, 0 not muted */
	MUTE("cp850.sys.mute"),
	/** The input format (input mode) */
	INPUT_MODE("cp850.sys.input_mode");

	private final String label;

	private CommandCP850(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
