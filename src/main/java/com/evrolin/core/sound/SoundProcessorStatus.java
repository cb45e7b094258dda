/*
 * Snapshot of a sound processor: its state, mute flag, fader level and setting, current and
 * available audio formats, and projector number. A plugin fills it field by field through the
 * setters and hands it to callers, as the mock plugin does in getProcessorStatus.
 */
package com.evrolin.core.sound;

import com.evrolin.core.DeviceState;

import java.util.List;

public class SoundProcessorStatus {
	private DeviceState state;
	private boolean mute;
	private int faderLevel;
	private String audioFormat;
	private List<String> availableFormats;
	private FaderSetting faderSetting;
	private int projectorNumber;

	/**
	 * Never returns null, because an unset state reads as UNKNOWN. toString prints the raw field,
	 * so it can still show null.
	 */
	public DeviceState getState() {
		if(state==null) {
			return DeviceState.UNKNOWN;
		}
		return state;
	}
	
	public void setState(DeviceState state) {
		this.state = state;
	}

	public boolean isMute() {
		return mute;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public int getFaderLevel() {
		return faderLevel;
	}

	public void setFaderLevel(int faderLevel) {
		this.faderLevel = faderLevel;
	}

	public String getAudioFormat() {
		return audioFormat;
	}

	public void setAudioFormat(String audioFormat) {
		this.audioFormat = audioFormat;
	}

	public List<String> getAvailableFormats() {
		return availableFormats;
	}

	public void setAvailableFormats(List<String> availableFormats) {
		this.availableFormats = availableFormats;
	}
	
	public FaderSetting getFaderSetting() {
		return faderSetting;
	}

	public void setFaderSetting(FaderSetting faderSetting) {
		this.faderSetting = faderSetting;
	}
	
	public int getProjectorNumber() {
		return projectorNumber;
	}

	public void setProjectorNumber(int projectorNumber) {
		this.projectorNumber = projectorNumber;
	}

	/**
	 * availableFormats is not printed.
	 */
	@Override
	public String toString() {
		return "SoundProcessorStatus ["
				+ "state=" + state 
				+ ", mute=" + mute 
				+ ", faderLevel=" + faderLevel 
				+ ", audioFormat=" + audioFormat 
				+ ", faderSetting=" + faderSetting 
				+ ", projectorNumber=" + projectorNumber
				+ "]";
	}
}
