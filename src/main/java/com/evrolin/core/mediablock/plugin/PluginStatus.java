/*
 * Mutable bean for a mediablock plug-in status. It extends AuditoriumStatus with activity and
 * error fields and with the playlist (pl) and element (el) being played. Primitive fields read 0
 * or false until set. Each id is kept twice, as a Uuid and as a string, and the two are set
 * separately.
 */
package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.AuditoriumStatus;
import com.evrolin.core.uuid.Uuid;

/**
 * The status a mediablock plug-in reports: the auditorium status, with the playlist (pl) and the
 * element (el) being played.
 */
public class PluginStatus extends AuditoriumStatus {

	private boolean active;
	private String status;
	/**
	 * An int code that reads 0 before any setter runs.
	 */
	private int error;
	private String errorString;
	private boolean startProcess;
	private Uuid plId;
	private String plName;
	private String plUuidString;
	/**
	 * CmrPluginStatus has no accessor for plDuration or plPosition, unlike the other pl and el
	 * fields.
	 */
	private int plDuration;
	private int plPosition;
	private Uuid elId;
	private String elName;
	private String elUuidString;
	private int elDuration;
	private int elPosition;
	private String elStartTimes;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getErrorString() {
		return errorString;
	}

	public void setErrorString(String errorString) {
		this.errorString = errorString;
	}

	/**
	 * Named get rather than is, unlike isActive, though it returns a boolean.
	 */
	public boolean getStartProcess() {
		return startProcess;
	}

	public void setStartProcess(boolean startProcess) {
		this.startProcess = startProcess;
	}

	public Uuid getPlId() {
		return plId;
	}

	public void setPlId(Uuid plId) {
		this.plId = plId;
	}

	public String getPlName() {
		return plName;
	}

	public void setPlName(String plName) {
		this.plName = plName;
	}

	public String getPlUuidString() {
		return plUuidString;
	}

	public void setPlUuidString(String plUuidString) {
		this.plUuidString = plUuidString;
	}

	public int getPlDuration() {
		return plDuration;
	}

	public void setPlDuration(int plDuration) {
		this.plDuration = plDuration;
	}

	public int getPlPosition() {
		return plPosition;
	}

	public void setPlPosition(int plPosition) {
		this.plPosition = plPosition;
	}

	public Uuid getElId() {
		return elId;
	}

	public void setElId(Uuid elId) {
		this.elId = elId;
	}

	public String getElName() {
		return elName;
	}

	public void setElName(String elName) {
		this.elName = elName;
	}

	public String getElUuidString() {
		return elUuidString;
	}

	public void setElUuidString(String elUuidString) {
		this.elUuidString = elUuidString;
	}

	public int getElDuration() {
		return elDuration;
	}

	public void setElDuration(int elDuration) {
		this.elDuration = elDuration;
	}

	public int getElPosition() {
		return elPosition;
	}

	public void setElPosition(int elPosition) {
		this.elPosition = elPosition;
	}

	public String getElStartTimes() {
		return elStartTimes;
	}

	public void setElStartTimes(String elStartTimes) {
		this.elStartTimes = elStartTimes;
	}
}
