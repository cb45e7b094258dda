/*
 * Drives the connection helpers against devices run inside the test on the loopback address: a JDK
 * HttpServer guarded by basic authentication, an HttpsServer whose certificate keytool generates
 * on the spot, and a ServerSocket thread that speaks a semicolon-terminated protocol. Each server
 * binds port 0 so the system picks a free port, which is read back from the server before the
 * client is built. Servers are stopped in finally blocks, and the HTTPS test also clears the
 * trust-store system properties it sets, so later tests in the same JVM do not see them.
 */
package com.evrolin.core.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.apache.commons.io.IOUtils;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.message.BasicHeader;
import org.junit.Test;

import com.evrolin.core.plugin.exception.ConnectionException;
import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class ConnectionsTest {

	@Test
	public void httpDeviceWithALoginAnswersPostsAndGetsOnOneConnection() throws Exception {
		// Records "METHOD URI body" for each request the handler serves, so the test can check
		// what reached the server apart from the echoed reply.
		final List<String> received = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange exchange) -> {
			String body = IOUtils.toString(exchange.getRequestBody(), "UTF-8");
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			// The reply echoes the method, the path and any body, which lets the assertions check
			// the client's requests through the text it returns.
			byte[] reply = ("seen " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
					+ (body.isEmpty() ? "" : " " + body)).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		}).setAuthenticator(new BasicAuthenticator("device") {
			@Override
			public boolean checkCredentials(String user, String password) {
				return "admin".equals(user) && "1234".equals(password);
			}
		});
		server.start();
		try {
			IntelligentURLConnection connection = new IntelligentURLConnection("127.0.0.1", server.getAddress().getPort(),
					"admin", "1234", false);
			// A single connection carries the POST, the GET and the GET with a response in turn,
			// so it must stay usable after each request.
			connection.connect();
			connection.sendPost("/api/lamp", "on");
			connection.sendGet("/api/ping");
			assertEquals("seen GET /api/status", connection.sendGetAndGetResponse("/api/status"));
			assertTrue(received.contains("POST /api/lamp on"));

			// Four parts are built: a string body, a byte array with its own file name, and two
			// file bodies made from text; the server echoes the whole encoded multipart body back.
			List<AbstractContentBody> parts = new ArrayList<AbstractContentBody>();
			parts.add(connection.getStringBody("first part"));
			parts.add(connection.getByteArrayBody("second part".getBytes("UTF-8"), "text/plain", "second.txt"));
			parts.add(connection.getFileBody("third part", "text/plain"));
			parts.add(connection.getFileBody("fourth part", "text/plain"));
			String reply = connection.sendPostMultiPart("/api/upload", parts, new BasicHeader("Cookie", "session=1"));
			assertTrue(reply, reply.startsWith("seen POST /api/upload"));
			// The string part is expected under the field name "file-1", so the helper names the
			// parts itself.
			assertTrue(reply, reply.contains("name=\"file-1\"") && reply.contains("first part"));
			assertTrue(reply, reply.contains("filename=\"second.txt\"") && reply.contains("second part"));
			// Both file bodies built the same way must arrive, so the second must not replace the
			// first.
			assertTrue(reply, reply.contains("third part") && reply.contains("fourth part"));
			connection.closeConnexion();

			// With a wrong password the request is rejected, and the helper returns an empty
			// string instead of throwing.
			IntelligentURLConnection intruder = new IntelligentURLConnection("127.0.0.1", server.getAddress().getPort(),
					"admin", "wrong", false);
			assertTrue(intruder.sendGetAndGetResponse("/api/status").isEmpty());
			intruder.closeConnexion();
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void httpsDeviceMustHaveATrustedCertificate() throws Exception {
		// keytool from the running JDK writes a one-day RSA key pair into a PKCS12 store; the IP
		// subject alternative name lets hostname checking pass for 127.0.0.1.
		File keyStore = new File(Files.createTempDirectory("device").toFile(), "device.p12");
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias",
				"device", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "1",
				"-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", "secret", "-keypass", "secret")
				.inheritIO().start();
		// Exit code 0 proves the store was written before it is loaded.
		assertEquals(0, keytool.waitFor());
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, "secret".toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "secret".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// The server context gets only key managers; null trust managers and a null random source
		// leave the JDK defaults.
		context.init(keyManagers.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", (HttpExchange exchange) -> {
			byte[] reply = "lamp on".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		try {
			IntelligentURLConnection connection = new IntelligentURLConnection("127.0.0.1", server.getAddress().getPort(),
					null, null, true);
			// The client built here is expected to reject the self-signed certificate while no
			// trust store lists it, and the failure must surface as ConnectionException.
			connection.getNewHttpsClientIgnoringSSL();
			try {
				connection.sendGetAndGetResponse("/api/lamp");
				fail("a certificate that nobody trusts is accepted");
			} catch (ConnectionException e) {
				// expected
			}
			connection.closeConnexion();

			// The JVM trust-store properties point at the generated store, and a new client is
			// built afterwards so that it picks them up.
			System.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", "secret");
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			connection.getNewHttpsClientIgnoringSSL();
			assertEquals("lamp on", connection.sendGetAndGetResponse("/api/lamp"));
			connection.closeConnexion();
		} finally {
			// Cleared in finally so that a failing assertion does not leave the generated store
			// trusted for later tests.
			System.clearProperty("javax.net.ssl.trustStore");
			System.clearProperty("javax.net.ssl.trustStorePassword");
			System.clearProperty("javax.net.ssl.trustStoreType");
			server.stop(0);
		}
	}

	@Test
	public void tcpDeviceAnswersUpToTheSeparator() throws Exception {
		// The server listens on loopback with a backlog of 5 on a port the system chooses.
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
			Thread device = new Thread() {
				@Override
				public void run() {
					try (Socket socket = server.accept()) {
						InputStream in = socket.getInputStream();
						ByteArrayOutputStream command = new ByteArrayOutputStream();
						// Bytes are collected up to the ';' separator, which is not kept in the
						// command.
						for (int b = in.read(); b != ';'; b = in.read()) {
							command.write(b);
						}
						OutputStream out = socket.getOutputStream();
						// The reply is "ACK ", the command and the separator again.
						out.write(("ACK " + command + ";").getBytes("US-ASCII"));
						out.flush();
						// The connection is held open for 200 ms after replying before the socket
						// is closed.
						Thread.sleep(200);
					} catch (Exception e) {
						// test over
					}
				}
			};
			device.start();
			// The separator handed to the connection is ';', the same byte the device uses to end
			// its reply.
			CommonSocketConnection connection = new CommonSocketConnection("127.0.0.1", server.getLocalPort(),
					";".getBytes("US-ASCII"), 2000);
			connection.connect();
			// The device sends "ACK STATUS;" and the result stops before the separator, so it
			// equals "ACK STATUS".
			assertArrayEquals("ACK STATUS".getBytes("US-ASCII"), connection.sendCommand("STATUS;".getBytes("US-ASCII"), 64, 2000, 0));
			// find gives -1 when the pattern is not in the buffer.
			assertEquals(-1, CommonSocketConnection.find(";".getBytes(), "abc".getBytes(), 3, 0));
			// Searching "c;" in "abc;" with 3 as the last argument gives 2, the index where the
			// pattern begins, so a match may begin before that position.
			assertEquals(2, CommonSocketConnection.find("c;".getBytes(), "abc;".getBytes(), 4, 3));
			connection.close();
		}
	}
}
