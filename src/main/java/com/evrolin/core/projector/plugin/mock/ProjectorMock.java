/*
 * Simulates a projector in memory: each command flips or reads a field and reports success, so
 * callers can exercise the plugin interface without hardware. Lamp hours grow with wall-clock time
 * since construction, and getProjectorStatus gathers the simulated values into one status
 * snapshot.
 */
package com.evrolin.core.projector.plugin.mock;

import com.evrolin.core.DeviceState;
import com.evrolin.core.projector.ProjectorStatus;
import com.evrolin.core.projector.plugin.IProjectorPlugin;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ProjectorMock implements IProjectorPlugin {

	private boolean dowser = false;
	private boolean lamp = false;
	private int xenonHoursUsed = 700;
	private int xenonHoursLimit = 2000;
	/**
	 * Start time for the simulated lamp-hour counter, set once when each instance is constructed.
	 */
	private Date dateProjectorOn = new Date();
	private String currentFormat = "SCOPE";

	/**
	 * Shared by every instance and handed out as is by getFormatList and in each status.
	 */
	private static List<String> formats = new ArrayList<String>();
	static {
		formats.add("SCOPE");
		formats.add("1.85");
		formats.add("1.66");
	}
	
	@Override
	public boolean closeShutterDowser() {
		dowser = false;
		return true;
	}

	@Override
	public boolean getLampValue() {
		return lamp;
	}

	@Override
	public int getXenonHoursUsed() {
		long diff = new Date().getTime() - dateProjectorOn.getTime();

		// Elapsed milliseconds divided by 3,600,000 give whole hours, truncated; for example 2.5
		// hours after construction yields 700 + 2 = 702.
		return Math.max(0, this.xenonHoursUsed + (int) (diff / (1000 * 60 * 60)));
	}

	@Override
	public int getXenonHoursLimit() {
		return this.xenonHoursLimit;
	}

	@Override
	public boolean offLamp() {
		lamp = false;
		return true;
	}

	@Override
	public boolean onLamp() {
		lamp = true;
		return true;
	}

	@Override
	public boolean openShutterDowser() {
		dowser = true;
		return true;
	}

	@Override
	public boolean readShutterdowser() {
		return dowser;
	}

	@Override
	public boolean dispose() {
		return true;
	}

	@Override
	public boolean init(String addr, int port, String login, String password, String ... additionalParams) {
		return true;
	}

	@Override
	public List<String> getFormatList() {
		return formats;
	}

	@Override
	public String getCurrentFormat() {
		return currentFormat;
	}

	@Override
	public boolean setFormat(String format) {
		// Only an exact, case-sensitive match changes the format; an unknown or null name leaves
		// it as is and returns false.
		for (String f : formats) {
			if (f.equals(format)) {
				currentFormat = f;
				return true;
			}
		}
		return false;
	}

	@Override
	public ProjectorStatus getProjectorStatus() {
		ProjectorStatus status = new ProjectorStatus();
		
		status.setState(DeviceState.OK);
		status.setDowserOpen(dowser);
		status.setLampOn(lamp);
		status.setXenonHoursUsed(getXenonHoursUsed());
		status.setXenonHoursLimit(getXenonHoursLimit());
		status.setCurrentFormat(getCurrentFormat());
		status.setFormats(getFormatList());
		
		return status;
	}

}
