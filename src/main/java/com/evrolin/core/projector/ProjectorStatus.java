package com.evrolin.core.projector;

import com.evrolin.core.DeviceState;

import java.util.List;

/**
 * Plain value holder filled by a projector plugin's getProjectorStatus. Unset fields read as
 * false, 0 or null, except state.
 */
public class ProjectorStatus {

	private DeviceState state;
	private boolean dowserOpen;
	private boolean lampOn;
	
	private int xenonHoursUsed;
	private int xenonHoursLimit;
	
	private List<String> formats;
	private String currentFormat;
	
	
	/**
	 * Returns the state of the projector
	 * @return
	 */
	public DeviceState getState() {
		// A status whose state was never set reports UNKNOWN rather than null, so callers can test
		// it without a null check.
		if (state == null) {
			return DeviceState.UNKNOWN;
		}
		return state;
	}
	public void setState(DeviceState state) {
		this.state = state;
	}
	
	/**
	 * Returns true if the dowser is open
	 * @return
	 */
	public boolean isDowserOpen() {
		return dowserOpen;
	}
	public void setDowserOpen(boolean dowserOpen) {
		this.dowserOpen = dowserOpen;
	}
	
	/**
	 * Returns true if the lamp is on
	 * @return
	 */
	public boolean isLampOn() {
		return lampOn;
	}
	public void setLampOn(boolean lampOn) {
		this.lampOn = lampOn;
	}
	
	/**
	 * Sets the limit of the xenon hours (when to replace the lamp)
	 * @param xenonHoursLimit
	 */
	public void setXenonHoursLimit(int xenonHoursLimit) {
		this.xenonHoursLimit = xenonHoursLimit;
	}
	
	/**
	 * Returns the limit of the xenon hours (when to replace the lamp)
	 * @return
	 */
	public int getXenonHoursLimit() {
		return xenonHoursLimit;
	}
	
	/**
	 * Sets the number of xenon hours already used
	 * @param xenonHoursUsed
	 */
	public void setXenonHoursUsed(int xenonHoursUsed) {
		this.xenonHoursUsed = xenonHoursUsed;
	}
	
	/**
	 * Returns the number of xenon hours already used
	 * @return
	 */
	public int getXenonHoursUsed() {
		return xenonHoursUsed;
	}
	
	/**
	 * Returns the format list
	 * @return
	 */
	public List<String> getFormats() {
		// Null until setFormats is called. The list is kept and returned as given, so changes to
		// it are visible on both sides.
		return formats;
	}
	public void setFormats(List<String> formats) {
		this.formats = formats;
	}
	
	/**
	 * Returns the current format
	 * @return
	 */
	public String getCurrentFormat() {
		return currentFormat;
	}
	public void setCurrentFormat(String currentFormat) {
		this.currentFormat = currentFormat;
	}
	
}
