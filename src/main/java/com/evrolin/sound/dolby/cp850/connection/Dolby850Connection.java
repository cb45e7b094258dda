/*
 * Talks to a CP850 sound processor over a line-based text socket protocol using the inherited
 * send-and-receive call. A query sends the command label followed by the question-mark label, a
 * set sends the label followed by an argument, both ending in CRLF. Each reply is checked for the
 * form "<label> <value>" and only the value is returned.
 */
package com.evrolin.sound.dolby.cp850.connection;

import com.evrolin.core.plugin.IntelligentSocketConnection;
import com.evrolin.core.plugin.exception.ConnectionException;
import com.evrolin.core.plugin.exception.ProtocolException;
import com.evrolin.sound.dolby.cp850.utils.CommandCP850;

import org.apache.log4j.Logger;

public class Dolby850Connection extends IntelligentSocketConnection {
	final int port;
	final String ip;
	private Logger logger = Logger.getLogger(Dolby850Connection.class);
	public Dolby850Connection(String ipAddress, int port) throws ConnectionException {
		super(ipAddress, port);
		// Sets the reply terminator to newline, so the inherited read presumably stops at the end
		// of one response line.
		this.setStopBytes("\n");
		this.port = port;
		this.ip = ipAddress;
	}

	public String sendDolbyCommandAndGetResult(CommandCP850 command)
			throws ConnectionException, ProtocolException {
		byte[] toSend = generateQueryRequest(command);
			logger.debug("[sendDolbyCommandAndGetResult] query : " + new String(toSend) + " for IP " + this.ip);

			String res = new String(sendCommandAndGetResult(toSend));
			return handleResponse(res);
	}

	public String sendDolbyCommandAndGetResult(CommandCP850 command, String arg)
			throws ConnectionException, ProtocolException {

		byte[] toSend = generateRequest(command, arg);
			logger.debug("[sendDolbyCommandAndGetResult] query : " + new String(toSend) + " for IP " + this.ip);

			String res = new String(sendCommandAndGetResult(toSend));
			return handleResponse(res);
	}

	private byte[] generateRequest(CommandCP850 command, String arg) {
		// Bytes come from the platform default charset; with label "x" and argument "5" the
		// request is "x 5" plus CRLF.
		return (command.getLabel() + " " + arg + "\r\n").getBytes();
	}

	private byte[] generateQueryRequest(CommandCP850 command) {
		return (command.getLabel() + " " + CommandCP850.QUESTION_MARK.getLabel() + "\r\n").getBytes();
	}

	private String handleResponse(String res) throws ProtocolException {
		String resPart[] = res.split(" ");
		// Splitting on single spaces must give exactly two non-empty parts: "x 7" plus a newline
		// returns "7" after trimming, while "a b c", a leading space or a doubled space throws
		// ProtocolException.
		if (resPart == null || resPart.length != 2 || resPart[0] == null
				|| resPart[0].isEmpty() || resPart[1] == null
				|| resPart[1].isEmpty()) {
			logger.error("Unexpected response from the CP850 sound processor. Response was : "
					+ res);
			throw new ProtocolException(
					"Unexpected response from the CP850 sound processor. Expected space separated string. Response was : "
							+ res);
		}
		return resPart[1].trim();
	}

}
