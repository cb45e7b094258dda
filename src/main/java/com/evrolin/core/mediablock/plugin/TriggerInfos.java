package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.uuid.Uuid;

/**
 * A trigger (an outside event) known by a mediablock.
 */
public class TriggerInfos {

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
}
