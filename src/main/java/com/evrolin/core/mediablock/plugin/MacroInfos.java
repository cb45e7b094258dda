/*
 * Holds a macro's id and name on the plug-in side.
 */
package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.uuid.Uuid;

/**
 * A macro (automation action) of a mediablock.
 */
public class MacroInfos {

	private Uuid id;
	private String name;

	public Uuid getId() {
		return id;
	}

	public void setId(Uuid id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Always false here, so a plain macro takes no parameter; only a class overriding this method
	 * can answer true.
	 */
	public boolean isParameterizable() {
		return false;
	}
}
