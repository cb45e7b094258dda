package com.evrolin.core.mediablock.plugin;

/**
 * A macro that accepts parameters
 */
public class ParameterizableMacroInfos extends MacroInfos {
	
	/**
	 * Always reports true; this override is the only change from MacroInfos.
	 */
	@Override
	public boolean isParameterizable(){
		return true;
	}
	
}
