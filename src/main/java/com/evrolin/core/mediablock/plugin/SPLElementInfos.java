package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.uuid.Uuid;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of a show playlist: its main element, its automation cues and its triggers.
 */
public class SPLElementInfos {

	private Uuid eventId;
	private MainElement content;
	private List<SPLCueEvent> associatedCues = new ArrayList<SPLCueEvent>();
	private List<SPLTriggerCue> triggers = new ArrayList<SPLTriggerCue>();
	private long offsetFromSPLStart;

	public Uuid getEventId() {
		return eventId;
	}

	public void setEventId(Uuid eventId) {
		this.eventId = eventId;
	}

	public MainElement getContent() {
		return content;
	}

	public void setContent(MainElement content) {
		this.content = content;
	}

	public List<SPLCueEvent> getAssociatedCues() {
		return associatedCues;
	}

	public void setAssociatedCues(List<SPLCueEvent> associatedCues) {
		this.associatedCues = associatedCues;
	}

	public void addAutomationCue(SPLCueEvent cue) {
		associatedCues.add(cue);
	}

	public List<SPLTriggerCue> getTriggers() {
		return triggers;
	}

	public void setTriggers(List<SPLTriggerCue> triggers) {
		this.triggers = triggers;
	}

	/**
	 * @return the offset of this event from the start of the playlist, in ms
	 */
	public long getOffsetFromSPLStart() {
		return offsetFromSPLStart;
	}

	public void setOffsetFromSPLStart(long offsetFromSPLStart) {
		this.offsetFromSPLStart = offsetFromSPLStart;
	}
}
