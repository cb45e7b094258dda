package com.evrolin.core;

/**
 * Interface for devices reachable over IP
 */
public interface IPAccessible {
	/**
	 * Initializes the access to the device.
	 * 
	 * @param ip The ip of the device
     * @param port The port of the remote device
	 * @param login The login used to authentificate the caller
	 * @param password The password used to authentificate the caller
	 * @param otherParams Additional parameters for the device.
	 * @return true if device is init
	 */
	public boolean init(String ip, int port, String login, String password, String... otherParams);


	/**
	 * Releases the access to the device.
	 * 
	 * @return true if success
	 */
	public boolean dispose();
}
