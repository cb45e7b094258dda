/*
 * Holds one show playlist: its id, title, format flags, ordered event elements and trigger cues.
 * The lists are filled through the two addElement overloads or replaced whole by their setters,
 * and the getters hand out the live lists. getDurationInMs derives the running time from each
 * event content's edit units and edit rate.
 */
package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.Rate;
import com.evrolin.core.uuid.Uuid;

import java.util.ArrayList;
import java.util.List;

/**
 * A show playlist: its events and its trigger cues.
 */
public class SPLInfos {

	private Uuid uuid;
	private String title;
	/**
	 * A playlist counts as 2D until set otherwise.
	 */
	private boolean playlist2D = true;
	private boolean hfr;
	private boolean is4K;
	private List<SPLElementInfos> contentList = new ArrayList<SPLElementInfos>();
	private List<SPLTriggerCue> triggersList = new ArrayList<SPLTriggerCue>();

	public Uuid getUuid() {
		return uuid;
	}

	public void setUuid(Uuid uuid) {
		this.uuid = uuid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isPlaylist2D() {
		return playlist2D;
	}

	public void setPlaylist2D(boolean playlist2D) {
		this.playlist2D = playlist2D;
	}

	public boolean isHFR() {
		return hfr;
	}

	public void setHFR(boolean hfr) {
		this.hfr = hfr;
	}

	public boolean is4K() {
		return is4K;
	}

	public void set4K(boolean is4K) {
		this.is4K = is4K;
	}

	public List<SPLElementInfos> getContentList() {
		return contentList;
	}

	public void setContentList(List<SPLElementInfos> contentList) {
		this.contentList = contentList;
	}

	public List<SPLTriggerCue> getTriggersList() {
		return triggersList;
	}

	public void setTriggersList(List<SPLTriggerCue> triggersList) {
		this.triggersList = triggersList;
	}

	public void addElement(SPLElementInfos element) {
		contentList.add(element);
	}

	public void addElement(SPLTriggerCue trigger) {
		triggersList.add(trigger);
	}

	/**
	 * @return the duration of the events added so far, in ms
	 */
	public long getDurationInMs() {
		long duration = 0;
		for (SPLElementInfos element : contentList) {
			MainElement content = element.getContent();
			Rate rate = content == null ? null : content.getEditRate();
			// Elements without content or edit rate, or with a non-positive numerator, add
			// nothing, which also avoids dividing by zero.
			if (rate != null && rate.getNumerator() > 0) {
				// Multiplying before dividing keeps precision: 240 units at 24/1 give 240 × 1000 ×
				// 1 / 24 = 10000 ms.
				duration += content.getEditableUnitDuration() * 1000L * rate.getDenominator() / rate.getNumerator();
			}
		}
		return duration;
	}
}
