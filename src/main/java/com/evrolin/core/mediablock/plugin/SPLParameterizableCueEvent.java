/*
 * Cue event whose macro must be a ParameterizableMacroInfos and which carries a string parameter
 * value for it. setMacro rejects any other macro type so that getMacro's downcast can succeed.
 */
package com.evrolin.core.mediablock.plugin;

import java.security.InvalidParameterException;

public class SPLParameterizableCueEvent extends SPLCueEvent {
	//========================================================================
	//ATTRIBUTES
	//========================================================================
	private String parameterValue;

	
	//========================================================================
	//ACCESSORS
	//========================================================================
	@Override
	public ParameterizableMacroInfos getMacro() {
		return (ParameterizableMacroInfos)macro;
	}

	@Override
	public void setMacro(MacroInfos macro) {
		// A null macro also fails the instanceof test and is rejected the same way.
		if (!(macro instanceof ParameterizableMacroInfos)){
			throw new InvalidParameterException();
		}
		this.macro = macro;
	}

	public String getParameterValue() {
		return parameterValue;
	}

	public void setParameterValue(String parameterValue) {
		this.parameterValue = parameterValue;
	}
}
