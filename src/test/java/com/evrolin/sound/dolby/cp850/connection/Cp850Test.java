package com.evrolin.sound.dolby.cp850.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import com.evrolin.core.plugin.exception.ProtocolException;
import com.evrolin.sound.dolby.cp850.utils.CommandCP850;
import com.evrolin.stubs.Cp850Device;
import com.evrolin.stubs.Cp850SoapService;

public class Cp850Test {

	@Test
	public void faderAndMuteAreSetAndReadBack() throws Exception {
		try (Cp850Device device = new Cp850Device()) {
			Dolby850Connection connection = new Dolby850Connection("127.0.0.1", device.getPort());
			assertEquals("55", connection.sendDolbyCommandAndGetResult(CommandCP850.FADER, "55"));
			assertEquals("1", connection.sendDolbyCommandAndGetResult(CommandCP850.MUTE, "1"));
			assertEquals("55", connection.sendDolbyCommandAndGetResult(CommandCP850.FADER));
			assertEquals("1", connection.sendDolbyCommandAndGetResult(CommandCP850.MUTE));
			assertEquals("0", connection.sendDolbyCommandAndGetResult(CommandCP850.INPUT_MODE));
			connection.close();
		}
	}

	@Test
	public void aDroppedConnectionIsOpenedAgainAndAMalformedReplyRefused() throws Exception {
		// Port 0 picks a free port; the server accepts only on loopback, with a backlog of 5.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			Thread device = new Thread() {
				@Override
				public void run() {
					try {
						// the first connection is dropped after one reply
						try (Socket first = server.accept()) {
							answer(first, "cp850.sys.fader 40\n");
						}
						try (Socket second = server.accept()) {
							answer(second, "cp850.sys.fader 40\n");
							answer(second, "garbage\n");
						}
					} catch (Exception e) {
						// test over
					}
				}
			};
			device.start();
			Dolby850Connection connection = new Dolby850Connection("127.0.0.1", server.getLocalPort());
			assertEquals("40", connection.sendDolbyCommandAndGetResult(CommandCP850.FADER));
			// This second read succeeds only if the connection opens a new socket after the first
			// one was closed.
			assertEquals("40", connection.sendDolbyCommandAndGetResult(CommandCP850.FADER));
			try {
				connection.sendDolbyCommandAndGetResult(CommandCP850.FADER);
				fail("a malformed reply is accepted");
			} catch (ProtocolException e) {
				// The exception message quotes the reply that was refused.
				assertTrue(e.getMessage().contains("garbage"));
			}
			connection.close();
		}
	}

	/**
	 * Consumes one command line up to its newline, then writes the reply and flushes it.
	 */
	private static void answer(Socket socket, String reply) throws Exception {
		InputStream in = socket.getInputStream();
		while (in.read() != '\n') {
			// read the command line
		}
		OutputStream out = socket.getOutputStream();
		out.write(reply.getBytes("US-ASCII"));
		out.flush();
	}

	@Test
	public void soapSetThenGet() throws Exception {
		try (Cp850SoapService service = new Cp850SoapService()) {
			assertEquals("42", SoapClientTest.DolbyCP850SoapSet("SetFaderLevel", "http://127.0.0.1", service.getPort(), "level", "42"));
			assertEquals("42;true", SoapClientTest.DolbyCP850SoapSet("SetMute", "http://127.0.0.1", service.getPort(), "mute", "true"));
			assertEquals("42;true", SoapClientTest.DolbyCP850SoapGet("GetSystemStatus", "http://127.0.0.1", service.getPort()));
		}
		// Once the service is closed, nothing listens on port 1, and the helper returns this text
		// instead of throwing.
		assertEquals("soap connection error", SoapClientTest.DolbyCP850SoapGet("GetSystemStatus", "http://127.0.0.1", 1));
	}
}
