/*
 * Audio formats the mock processor can hold, each with a display label.
 */
package com.evrolin.core.sound.mock;

public enum AudioFormat {
	MONO("Mono"), 
	DOLBY_A("Dolby A"), 
	DOLBY_SR("Dolby SR"), 
	DOLBY_SRD("Dolby SRD"), 
	AUX("Aux (NUM /DTS)"), 
	U1("User defined 1"), 
	U2("User defined 2"), 
	NS("Not synchronized"),
	UNDEFINED("Undefined");
	
	private String name;
	
	private AudioFormat(String format) {
		this.name = format;
	}
	
	public String getValue() {
		return name;
	}
	
	/**
	 * Matches the exact display label, not the constant name: "Dolby SR" gives DOLBY_SR, while
	 * "DOLBY_SR" or null gives UNDEFINED.
	 */
	public static AudioFormat getType(String name) {
		
		for(AudioFormat e : AudioFormat.values()) {
			if(e.name.equals(name)){
				return e;
			}
		}
		
		return UNDEFINED;
	}
};
