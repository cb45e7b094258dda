/*
 * Keeps fader level, audio format, mute and fader setting in memory instead of talking to a
 * device. init must run before the setters, since they read faderSetting. init sets level 40,
 * MONO, unmuted and LOCAL, and ignores its connection arguments. While the setting is AUDITORIUM,
 * the level, format and mute setters return true and change nothing.
 */
package com.evrolin.core.sound.mock;

import com.evrolin.core.DeviceState;
import com.evrolin.core.sound.FaderSetting;
import com.evrolin.core.sound.SoundProcessorStatus;
import com.evrolin.core.sound.plugin.ISoundProcessorPlugin;

import java.util.ArrayList;
import java.util.List;

public class MockSoundPlugin implements ISoundProcessorPlugin {

	/**
	 * Shared by every instance and returned as-is by getAvaiableAudioFormats. The static block
	 * fills it once with the labels of all formats except UNDEFINED, in declaration order.
	 */
	private static List<String> availableFormats = new ArrayList<String>();
	private int faderLevel;
	private AudioFormat audioFormat;
	private boolean mute;
	private FaderSetting faderSetting;

	static {
		for(AudioFormat format : AudioFormat.values()) {
			if(format!=AudioFormat.UNDEFINED) {
				availableFormats.add(format.getValue());
			}
		}
	}
	
	@Override
	public boolean dispose() {
		return true;
	}

	@Override
	public String getAudioFormat() {
		if(audioFormat!=null) {
			return audioFormat.getValue();
		}
		return AudioFormat.UNDEFINED.getValue();
	}

	@Override
	public int getFaderLevel() {
		return faderLevel;
	}

	@Override
	public int getProjectorNumber() {
		// Randomly 1 or 2 on each call, so two status snapshots can differ.
		return Math.random()>0.5?2:1;
	}
	
	@Override
	public FaderSetting getFaderSetting() {
		return faderSetting;
	}

	@Override
	public boolean isMute() {
		return mute;
	}

	@Override
	public boolean setAudioFormat(String audioFormat) {
		if(faderSetting.equals(FaderSetting.AUDITORIUM)) {
			return true;
		}
		
		// Expects a display label such as "Dolby A". An unknown label returns false and keeps the
		// old format.
		AudioFormat res = AudioFormat.getType(audioFormat);
		
		if(res.equals(AudioFormat.UNDEFINED)) {
			return false;
		}
		
		this.audioFormat = res;
		
		return true;
	}

	@Override
	public List<String> getAvaiableAudioFormats() {
		return availableFormats;
	}

	@Override
	public boolean setFaderLevel(int faderLevel) {
		if(faderSetting.equals(FaderSetting.AUDITORIUM)) {
			return true;
		}
		
		// Inclusive range: 0 and 100 are stored, while 101 or -1 returns false and keeps the old
		// level.
		if(0<=faderLevel && faderLevel<=100){
			this.faderLevel = faderLevel;
			return true;
		}
		
		return false;
	}

	@Override
	public boolean setMute(boolean mute) {
		if(faderSetting.equals(FaderSetting.AUDITORIUM)) {
			return true;
		}
		this.mute = mute;
		return true;
	}
	
	@Override
	public boolean setFaderSetting(FaderSetting setting) {
		// UNDEFINED is refused; LOCAL and AUDITORIUM are both accepted.
		if(!setting.equals(FaderSetting.UNDEFINED)) {
			this.faderSetting = setting;
			return true;
		}
		return false;
	}

	@Override
	public SoundProcessorStatus getProcessorStatus() {
		SoundProcessorStatus status = new SoundProcessorStatus();
		
		status.setState(DeviceState.OK);
		status.setAudioFormat(audioFormat.getValue());
		status.setFaderLevel(faderLevel);
		status.setFaderSetting(faderSetting);
		status.setMute(mute);
		status.setProjectorNumber(getProjectorNumber());
		status.setAvailableFormats(getAvaiableAudioFormats());
		
		return status;
	}

	@Override
	public boolean init(String address, int port, String login, String password, String... additionalParams) {
		faderLevel = 40;
		audioFormat = AudioFormat.MONO;
		mute = false;
		faderSetting = FaderSetting.LOCAL;
		return true;
	}
}
