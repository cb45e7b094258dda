/*
 * Plain mutable holder for one schedule: its string id, the Uuid of an SPL, start time, duration,
 * status, annotation text and a LoopMode stored as flags. Setters store values as given, without
 * checks, and toString builds a one-line text summary.
 */
package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.mediablock.schedules.LoopMode;
import com.evrolin.core.mediablock.schedules.ScheduleStatus;
import com.evrolin.core.uuid.Uuid;

import java.util.Date;

public class ScheduleInfos {
	//========================================================================
	//ATTRIBUTES
	//========================================================================
	private String id;
	private Uuid splId;
	private Date startTime;
	private int duration;
	private ScheduleStatus scheduleStatus;
	private String annotationText;
	/**
	 * Holds a single LoopMode value despite the plural name.
	 */
	private LoopMode flags;
	

	//========================================================================
	//ACCESSORS
	//========================================================================
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Uuid getSplId() {
		return splId;
	}
	public void setSplId(Uuid splId) {
		this.splId = splId;
	}
	public Date getStartTime() {
		return startTime;
	}
	/**
	 * Keeps the caller's Date object itself, so later changes to that Date show up here.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}
	public ScheduleStatus getScheduleStatus() {
		return scheduleStatus;
	}
	public void setScheduleStatus(ScheduleStatus scheduleStatus) {
		this.scheduleStatus = scheduleStatus;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getAnnotationText() {
		return annotationText;
	}
	public void setAnnotationText(String annotationText) {
		this.annotationText = annotationText;
	}
	public LoopMode getFlags() {
		return flags;
	}
	public void setFlags(LoopMode flags) {
		this.flags = flags;
	}
	
	
	@Override
	public String toString() {
		// A null splId is printed as null rather than dereferenced, and duration and annotation
		// text are left out.
		return "Schedule id: " + id + " // spl id: " + (splId == null ? null : splId.getUrnString()) + " // date: " + startTime  + " // satus: " + scheduleStatus + " // flag: " + flags;
	}
}
