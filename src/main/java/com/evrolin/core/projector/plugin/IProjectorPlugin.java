package com.evrolin.core.projector.plugin;

import com.evrolin.core.IPAccessible;
import com.evrolin.core.projector.ProjectorStatus;

import java.util.List;

/**
 * Contract for one projector driver. Connection setup and teardown (init, dispose) come from
 * IPAccessible.
 */
public interface IProjectorPlugin extends IPAccessible {
	/**
	 * Opens the Shutter Dowser. Returns TRUE if successful
	 * 
	 * @return
	 */
	public boolean openShutterDowser();

	/**
	 * Closes the Shutter Dowser. Returns TRUE if successful
	 * 
	 * @return
	 */
	public boolean closeShutterDowser();

	/**
	 * Reads the State of the Shutter-Dowser. Returns TRUE if open, FALSE if
	 * closed
	 * 
	 * @return
	 */
	public boolean readShutterdowser();

	/**
	 * Turns on the Projector Lamp. Returns TRUE if successful
	 * 
	 * @return
	 */
	public boolean onLamp();

	/**
	 * Turns off the Projector Lamp. Returns TRUE if successful
	 * 
	 * @return
	 */
	public boolean offLamp();

	/**
	 * Reads the ON/OFF value of the Lamp. Returns TRUE if ON, FALSE if OFF
	 * 
	 * @return
	 */
	public boolean getLampValue();

	/**
	 * Reads the number of Xenon Hours Used. Returns value as an integer
	 * 
	 * @return
	 */
	public int getXenonHoursUsed();

	/**
	 * Reads the maximum number of Xenon Hours this projector can support.
	 * Returns value as an integer
	 * 
	 * @return
	 */
	public int getXenonHoursLimit();

	/**
	 * Lists all the formats that this projector support
	 * @return
	 */
	public List<String> getFormatList();
	
	/**
	 * Returns the currently selected format
	 * @return
	 */
	public String getCurrentFormat();
	
	/**
	 * Selects a specific format.
	 * Returns true if the projector supports this format and if the operation was successful
	 * @return
	 */
	public boolean setFormat(String format);
	
	/**
	 * Retrieves the projector status
	 * @return
	 */
	public ProjectorStatus getProjectorStatus();
}
