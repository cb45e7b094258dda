/*
 * Starts an FTP server inside the test JVM, bound to the loopback address on a port the system
 * picks, with one user whose home is the given folder and who may write there. The constructor
 * leaves the server running, url builds addresses that carry the user's name, password and the
 * chosen port, and close stops it.
 */
package com.evrolin.core;

import java.io.Closeable;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * An Apache FtpServer on 127.0.0.1 serving a folder to one in-memory user.
 */
public class EmbeddedFtpServer implements Closeable {

	public static final String USER = "tms";
	public static final String PASSWORD = "secret";

	private final FtpServer server;
	private final int port;

	public EmbeddedFtpServer(File root) throws FtpException {
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		// Port 0 asks the system for any free port; the real one is only read back from the
		// listener after the server has started.
		listenerFactory.setPort(0);
		DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
		data.setPassiveAddress("127.0.0.1");
		data.setPassiveExternalAddress("127.0.0.1");
		listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
		serverFactory.addListener("default", listenerFactory.createListener());

		BaseUser user = new BaseUser();
		user.setName(USER);
		user.setPassword(PASSWORD);
		user.setHomeDirectory(root.getAbsolutePath());
		// WritePermission lets the tests upload, create, rename and delete under the home folder.
		user.setAuthorities(Arrays.<Authority> asList(new WritePermission()));
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		serverFactory.getUserManager().save(user);

		server = serverFactory.createServer();
		server.start();
		// Read after start so the URL carries the port actually bound, not the 0 that was
		// requested.
		port = serverFactory.getListener("default").getPort();
	}

	/**
	 * @return the ftp URL of the path, with the user's credentials
	 */
	public URL url(String path) throws MalformedURLException {
		return new URL("ftp://" + USER + ":" + PASSWORD + "@127.0.0.1:" + port + path);
	}

	@Override
	public void close() {
		server.stop();
	}
}
