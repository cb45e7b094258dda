package com.evrolin.core;

import java.util.Date;

/**
 * Object to get status of the auditorium
 */
public class AuditoriumStatus{
// --------------------------------------------------------------------------------------------
// Attributes
// --------------------------------------------------------------------------------------------
	private AuditoriumState status;
	private AuditoriumError error;
	private boolean manual;
	private ShowState showState;
	private String showName;
	private int showDuration;
	
	private int preshowDuration;
	private int showPosition;
	private Date showStartTime;

// --------------------------------------------------------------------------------------------
// Getters / Setters
// --------------------------------------------------------------------------------------------
	/**
	 * @return the status
	 */
	public AuditoriumState getAuditoriumState() {
		// An unset state reads as UNKNOWN, so callers never get null here. isAuditoriumInError
		// still sees the raw null.
		if(status == null){
			return AuditoriumState.UNKNOWN;
		}
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setAuditoriumState(AuditoriumState status) {
		this.status = status;
	}
	
	
	/**
	 * Allow to know if the auditorium is in error
	 * @return true if the state is unset, or is an error state without a "no error" code
	 */
	public boolean isAuditoriumInError(){
		// An unset state counts as an error. Otherwise only ERROR counts, and then a null error is
		// treated like a real one, since NO_ERROR.equals(null) is false. Any other state is never
		// in error, whatever the error field holds.
		if(status == null)
			return true;
		return status == AuditoriumState.ERROR && !AuditoriumError.NO_ERROR.equals(error);
	}

	/**
	 * @return the manual
	 */
	public boolean isManual() {
		return manual;
	}

	/**
	 * @param manual the manual to set
	 */
	public void setManual(boolean manual) {
		this.manual = manual;
	}

	/**
	 * @return the showState
	 */
	public ShowState getShowState() {
		// An unset show state reads as UNKNOWN instead of null.
		if(showState == null){
			return ShowState.UNKNOWN;
		}
		return showState;
	}

	/**
	 * @param showState the showState to set
	 */
	public void setShowState(ShowState showState) {
		this.showState = showState;
	}

	/**
	 * @return the showName
	 */
	public String getShowName() {
		return showName;
	}

	/**
	 * @param showName the showName to set
	 */
	public void setShowName(String showName) {
		this.showName = showName;
	}
	/**
	 * @return the showDuration
	 */
	public int getShowDuration() {
		return showDuration;
	}

	/**
	 * @param showDuration the showDuration to set
	 */
	public void setShowDuration(int showDuration) {
		this.showDuration = showDuration;
	}

	/**
	 * @return the preshowDuration
	 */
	public int getPreshowDuration() {
		return preshowDuration;
	}

	/**
	 * @param preshowDuration the preshowDuration to set
	 */
	public void setPreshowDuration(int preshowDuration) {
		this.preshowDuration = preshowDuration;
	}

	/**
	 * @return the showPosition
	 */
	public int getShowPosition() {
		return showPosition;
	}

	/**
	 * @param showPosition the showPosition to set
	 */
	public void setShowPosition(int showPosition) {
		this.showPosition = showPosition;
	}

	/**
	 * @return the showStartTime
	 */
	public Date getShowStartTime() {
		return showStartTime;
	}

	/**
	 * @param showStartTime the showStartTime to set
	 */
	public void setShowStartTime(Date showStartTime) {
		this.showStartTime = showStartTime;
	}


	/**
	 * @return the error
	 */
	public AuditoriumError getAuditoriumError() {
		// Unlike the state getters, this returns null when no error was set.
		return error;
	}
	
	/**
	 * @param error the error to set
	 */
	public void setAuditoriumError(AuditoriumError error) {
		this.error = error;
	}

	/**
	 * The error field takes no part in hashCode or equals, so two statuses differing only in error
	 * are equal. 1231 and 1237 are the values Boolean.hashCode uses. Enum hash codes are identity
	 * based, so the result differs between JVM runs.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (manual ? 1231 : 1237);
		result = prime * result + preshowDuration;
		result = prime * result + showDuration;
		result = prime * result + ((showName == null) ? 0 : showName.hashCode());
		result = prime * result + showPosition;
		result = prime * result
				+ ((showStartTime == null) ? 0 : showStartTime.hashCode());
		result = prime * result
				+ ((showState == null) ? 0 : showState.hashCode());
		result = prime * result + ((status == null) ? 0 : status.hashCode());
		return result;
	}

	/**
	 * Using getClass rather than instanceof keeps subclass instances unequal to this class, which
	 * keeps equals symmetric.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AuditoriumStatus other = (AuditoriumStatus) obj;
		if (manual != other.manual)
			return false;
		if (preshowDuration != other.preshowDuration)
			return false;
		if (showDuration != other.showDuration)
			return false;
		if (showName == null) {
			if (other.showName != null)
				return false;
		} else if (!showName.equals(other.showName))
			return false;
		if (showPosition != other.showPosition)
			return false;
		if (showStartTime == null) {
			if (other.showStartTime != null)
				return false;
		} else if (!showStartTime.equals(other.showStartTime))
			return false;
		if (showState == null) {
			if (other.showState != null)
				return false;
		} else if (!showState.equals(other.showState))
			return false;
		if (status == null) {
			if (other.status != null)
				return false;
		} else if (!status.equals(other.status))
			return false;
		return true;
	}
		
}
