package com.evrolin.core;

/**
 * Interface for classes which can be monitored
 */
public interface IMonitorable extends IPAccessible{
	/**
	 * Method to get the status of the auditorium during the operation.
	 * 
	 * @return the status of the auditorium.
	 */
	public AuditoriumStatus getStatus();
}
