package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.Rate;
import com.evrolin.core.uuid.Uuid;

/**
 * What a show playlist event plays: a composition (CPL) or a pattern.
 */
public class MainElement {

	protected Uuid id;
	protected String name;
	protected Rate editRate = new Rate();
	protected int editableUnitDuration;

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

	public Rate getEditRate() {
		return editRate;
	}

	public void setEditRate(Rate editRate) {
		this.editRate = editRate;
	}

	/**
	 * @return the duration, in edit units
	 */
	public int getEditableUnitDuration() {
		return editableUnitDuration;
	}

	public void setEditableUnitDuration(int editableUnitDuration) {
		this.editableUnitDuration = editableUnitDuration;
	}
}
