package com.evrolin.core.sound.plugin;

import com.evrolin.core.IPAccessible;
import com.evrolin.core.sound.FaderSetting;
import com.evrolin.core.sound.SoundProcessorStatus;

import java.util.List;

/**
 * Setters report success as a boolean rather than throwing. In auditorium mode the level, mute and
 * format setters are meant to change nothing; the mock still returns true there.
 */
public interface ISoundProcessorPlugin extends IPAccessible {

	/**
	 * <p>Allows to set the fader level on the current audio input. Has no
	 * effect if the sound processor is set to auditorium mode. Success
	 * defines whether the set operation was accomplished successfully.</p>
	 * @param faderLevel The desired fader level
	 * @return Success or not
	 */
	public boolean setFaderLevel(int faderLevel);
	
	/**
	 * <p>Returns the current fader level on the current audio input.</p>
	 * @return faderLevel The actual fader level
	 */
	public int getFaderLevel();
	
	/**
	 * <p>Allows to put on/off the mute on audio input. Ignored if the fader
	 * setting is auditorium. Success defines whether the set operation
	 * was accomplished successfully.</p>
	 * @param mute The new state for mute value (on/off)
	 * @return Success or not
	 */
	public boolean setMute(boolean mute);
	
	/**
	 * <p>Returns the current mute flag (on/off)</p>
	 * @return mute Is the mute flag set
	 */
	public boolean isMute();
	
	/**
	 * <p>Allows to set the audio format. Has no effect if
	 * the sound processor is set to auditorium mode. Success is returned to
	 * tell if
	 * the format operation was successful or not.</p>
	 * @param format Audio format value to set
	 * @return Success or not
	 */
	public boolean setAudioFormat(String format);
	
	/**
	 * <p>Returns the actual audio format.</p>
	 * @return format Actual audio format
	 */
	public String getAudioFormat();
	
	/**
	 * <p>Returns the number of projectors linked to the sound processor</p>
	 * @return number The projector number
	 */
	public int getProjectorNumber();
	
	/**
	 * <p>Returns the sound processor current fader setting (local/auditorium).</p>
	 * @return setting Fader setting of the sound processor
	 */
	public FaderSetting getFaderSetting();
	
	/**
	 * <p>Allows to set the fader setting (local/auditorium). If set to local, 
	 * user can change the
	 * sound properties, otherwise he just get the sound status but
	 * have no rights to modify anything.</p>
	 * @param setting Setting for fader
	 * @return Success or not
	 */
	public boolean setFaderSetting(FaderSetting setting);
	
	/**
	 * <p>Gets the sound processor status</p>
	 * @return status The current sound processor status
	 */
	public SoundProcessorStatus getProcessorStatus();
	
	/**
	 * <p>Retrieves a list of all available audio formats.</p>
	 * @return formats Available audio formats
	 */
	public List<String> getAvaiableAudioFormats();
}
