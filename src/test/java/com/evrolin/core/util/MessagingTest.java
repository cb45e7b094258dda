/*
 * Tests the messaging and servlet utilities against real in-process servers. An ActiveMQ broker
 * carries a text message on the TMS topic to an asynchronous listener. An empty JNDI context makes
 * the connection lookup fail with a naming error. An embedded Jetty server drives a heartbeat
 * servlet subclass through GET and POST. Each test stops what it started in a finally block.
 */
package com.evrolin.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicSession;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

import org.apache.activemq.broker.BrokerService;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

import com.evrolin.core.servlet.util.ServletWithHeartbeatFunction;

public class MessagingTest {

	@Test
	public void messagePublishedOnTheTmsTopicReachesAListener() throws Exception {
		BrokerService broker = new BrokerService();
		// Without persistence or JMX, the broker writes nothing to disk and registers no
		// management beans.
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// the address of communication-utils.properties
		broker.addConnector("tcp://127.0.0.1:61616");
		// The port is fixed, so this test fails if another process already holds it.
		broker.start();
		TopicConnection connection = null;
		try {
			// The connection is looked up through the project's own configuration, which the
			// broker address above matches.
			connection = JmsUtils.getTopicConnection();
			TopicSession session = connection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			Topic topic = JmsUtils.getOrCreateTopic(JmsUtils.TOPIC_TMS, session);
			assertEquals(JmsUtils.TOPIC_TMS, topic.getTopicName());
			// The latch and the atomic reference hand the result from the listener's thread to the
			// test thread; await makes the value set before countDown visible here.
			final CountDownLatch latch = new CountDownLatch(1);
			final AtomicReference<String> received = new AtomicReference<String>();
			session.createSubscriber(topic).setMessageListener(new AsynchronousMessageListener() {
				@Override
				public void handleMessage(Message message) {
					try {
						// Both the text and the id property are joined into one string, so a
						// single equality check proves both arrived. A JMSException is stored as
						// text, so the assertion shows it instead of waiting in vain.
						received.set(((TextMessage) message).getText() + " " + message.getStringProperty(JmsUtils.ID_PARAM));
					} catch (JMSException e) {
						received.set(e.toString());
					}
					latch.countDown();
				}
			});
			// JMS delivers nothing until the connection is started, so the listener is registered
			// first and the message is published afterwards.
			connection.start();
			TextMessage message = session.createTextMessage("auditorium 3");
			message.setStringProperty(JmsUtils.ID_PARAM, JmsUtils.SHOW_SOON_MESSAGE_ID);
			session.createPublisher(topic).publish(message);
			// Bounds the wait at ten seconds, so a lost message fails the test instead of blocking
			// it.
			assertTrue(latch.await(10, TimeUnit.SECONDS));
			assertEquals("auditorium 3 " + JmsUtils.SHOW_SOON_MESSAGE_ID, received.get());
		} finally {
			// The connection is still null when getTopicConnection threw. It is closed before the
			// broker stops.
			if (connection != null) {
				connection.close();
			}
			broker.stop();
		}
	}

	@Test
	public void aFailedFactoryLookupIsANamingError() throws Exception {
		// Reflection replaces the static context of JndiContextWrapper with one built from an
		// empty environment, so looking up the connection factory fails.
		TestUtils.setPrivateField(JndiContextWrapper.class, "jndiContext", new InitialContext(new Hashtable<String, String>()));
		try {
			JmsUtils.getTopicConnection();
			fail("a connection without a factory");
		} catch (NamingException e) {
			// expected
		} finally {
			// Resets the field in finally so the empty context does not reach later tests.
			TestUtils.setPrivateField(JndiContextWrapper.class, "jndiContext", null);
		}
	}

	/**
	 * A servlet with one action, "reload", that only POST may run.
	 */
	public static class ReloadServlet extends ServletWithHeartbeatFunction {
		private static final long serialVersionUID = 1L;

		@Override
		protected Map<String, Pair<Boolean, Boolean>> getOtherActionsAuthorized() {
			return Collections.singletonMap("reload", Pair.of(false, true));
		}

		/**
		 * The reply body is the action name and the "what" parameter; for example, POST
		 * q=reload&what=planning gives "done reload planning".
		 */
		@Override
		protected String handleAction(String qp, HttpServletRequest request, boolean isGet) {
			return "done " + qp + " " + request.getParameter("what");
		}
	}

	/**
	 * Sends one request to /status with the given method and query, and returns the body as UTF-8.
	 * HttpURLConnection throws on error status codes, so every reply checked below must come back
	 * with a success status. The connection is disconnected in finally.
	 */
	private static String call(int port, String method, String query) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/status?" + query)
				.openConnection();
		connection.setRequestMethod(method);
		try {
			return IOUtils.toString(connection.getInputStream(), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	@Test
	public void heartbeatServletAnswersAndRunsOnlyAuthorisedActions() throws Exception {
		Server server = new Server();
		// No port is set, so the connector binds a free one; getLocalPort gives it only after
		// start.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(new ServletHolder(new ReloadServlet()), "/status");
		server.setHandler(context);
		server.start();
		try {
			int port = connector.getLocalPort();
			// The heartbeat answers "OK" to both GET and POST.
			assertEquals("OK", call(port, "GET", "q=heartbeat"));
			assertEquals("OK", call(port, "POST", "q=heartbeat"));
			assertEquals("done reload planning", call(port, "POST", "q=reload&what=planning"));
			// The refusals come back as ordinary bodies: a GET of reload asks for POST, and an
			// unknown action gets "Invalid query parameter".
			assertEquals("Please use the POST method to do that", call(port, "GET", "q=reload"));
			assertEquals("Invalid query parameter", call(port, "GET", "q=shutdown"));
		} finally {
			server.stop();
		}
	}
}
