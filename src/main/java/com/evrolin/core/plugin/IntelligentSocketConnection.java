package com.evrolin.core.plugin;

import com.evrolin.core.plugin.exception.ConnectionException;
import com.evrolin.core.plugin.exception.ProtocolException;

import org.apache.log4j.Logger;

/**
 * A {@link CommonSocketConnection} to a device that answers each command with a reply ending with stop bytes.
 * It opens the connection on first use, and connects again once if the device dropped it.
 */
public class IntelligentSocketConnection extends CommonSocketConnection {

	private static final Logger logger = Logger.getLogger(IntelligentSocketConnection.class);

	private boolean connected = false;

	public IntelligentSocketConnection(String address, int port) throws ConnectionException {
		super(address, port, "\n".getBytes(), DEFAULT_TIMEOUT);
	}

	/**
	 * @param stopBytes the end of each reply of the device
	 */
	public void setStopBytes(String stopBytes) {
		setSeparator(stopBytes.getBytes());
	}

	/**
	 * Sends a command and reads the reply.
	 * 
	 * @return the reply, without its stop bytes
	 */
	public synchronized byte[] sendCommandAndGetResult(byte[] command) throws ConnectionException, ProtocolException {
		if (!connected) {
			connect();
			connected = true;
		}
		byte[] reply = sendCommand(command, DEFAULT_RESPONSE_LENGTH, DEFAULT_TIMEOUT, 1);
		if (reply.length == 0) {
			logger.debug("No reply: the device may have dropped the connection, connecting again");
			connect();
			reply = sendCommand(command, DEFAULT_RESPONSE_LENGTH, DEFAULT_TIMEOUT, 0);
		}
		return reply;
	}
}
