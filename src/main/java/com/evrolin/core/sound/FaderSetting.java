/*
 * Fader control modes, each with a display label; getType upper-cases the name before lookup, so
 * "auditorium" gives AUDITORIUM, and any unknown name gives UNDEFINED.
 */
package com.evrolin.core.sound;

public enum FaderSetting {

	LOCAL("Local"),
	AUDITORIUM("Auditorium"),
	UNDEFINED("Undefined");
	
	private String name;
	
	private FaderSetting(String type) {
		this.name = type;
	}
	
	public String getValue() {
		return name;
	}
	
	public static FaderSetting getType(String name) {
		FaderSetting res;
		
		try{
			res = FaderSetting.valueOf(name.toUpperCase());
		}catch (IllegalArgumentException ex) {
			res = UNDEFINED;
		}
		
		return res;
	}
}
