/*
 * Runs smbd as a child process for tests, with every directory it writes kept under the given
 * folder. The constructor picks a free port, writes an smb.conf there, registers the user's
 * password with smbpasswd against that file, starts smbd and waits until the port accepts a
 * connection. url then builds smb URLs into the share with the credentials, and close destroys the
 * process.
 */
package com.evrolin.core;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;

/**
 * Debian's smbd, run on 127.0.0.1 from a private configuration in a folder, sharing a sub-folder
 * "share" as "share" to root, the user the tests run as. It needs the samba package.
 */
public class EmbeddedSamba implements Closeable {

	public static final String USER = "root";
	public static final String PASSWORD = "secret";

	private final Process smbd;
	private final int port;
	public final File share;

	public EmbeddedSamba(File folder) throws IOException, InterruptedException {
		// Registers the jcifs handler so that new URL accepts the smb scheme used by url; without
		// a handler that constructor throws MalformedURLException.
		jcifs.Config.registerSmbURLHandler();
		// The socket is opened only to learn a free port and is closed at once so that smbd can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		share = new File(folder, "share");
		StringBuilder config = new StringBuilder("[global]\nserver role = standalone server\n")
				.append("smb ports = ").append(port).append("\ninterfaces = 127.0.0.1\nbind interfaces only = yes\n")
				.append("server min protocol = NT1\nntlm auth = yes\nload printers = no\nprintcap name = /dev/null\n")
				.append("disable spoolss = yes\n");
		// Each state directory gets its own sub-folder named with spaces turned into underscores,
		// for example private dir becomes private_dir, which the passdb path written below relies
		// on.
		for (String dir : new String[] { "lock directory", "state directory", "cache directory", "private dir",
				"pid directory", "ncalrpc dir" }) {
			File sub = new File(folder, dir.replace(' ', '_'));
			sub.mkdirs();
			config.append(dir).append(" = ").append(sub.getAbsolutePath()).append('\n');
		}
		config.append("log file = ").append(folder.getAbsolutePath()).append("/log.%m\n")
				.append("passdb backend = tdbsam:").append(folder.getAbsolutePath()).append("/private_dir/passdb.tdb\n")
				.append("[share]\npath = ").append(share.getAbsolutePath()).append("\nread only = no\n");
		share.mkdirs();
		File conf = new File(folder, "smb.conf");
		Files.write(conf.toPath(), config.toString().getBytes("UTF-8"));

		// With -s smbpasswd reads the new password and its confirmation from standard input, which
		// is why it is written twice and the stream is closed to end the input.
		Process passwd = new ProcessBuilder("smbpasswd", "-c", conf.getPath(), "-a", "-s", USER).redirectErrorStream(true)
				.start();
		try (OutputStream in = passwd.getOutputStream()) {
			in.write((PASSWORD + "\n" + PASSWORD + "\n").getBytes("UTF-8"));
		}
		if (passwd.waitFor() != 0) {
			throw new IOException("smbpasswd failed");
		}
		smbd = new ProcessBuilder("smbd", "--foreground", "-s", conf.getPath())
				.redirectOutput(new File(folder, "smbd.out")).redirectErrorStream(true).start();
		// Polls up to 100 times with 100 ms pauses, about ten seconds, returning from the
		// constructor as soon as a connection succeeds; a refused connection throws IOException
		// and the loop waits.
		for (int i = 0; i < 100; i++) {
			try (Socket socket = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		// The process is destroyed before failing so that a half-started smbd does not outlive the
		// test.
		close();
		throw new IOException("smbd did not start");
	}

	/**
	 * @return the smb URL of the path in the share, with the user's credentials
	 */
	public URL url(String path) throws MalformedURLException {
		return new URL("smb://" + USER + ":" + PASSWORD + "@127.0.0.1:" + port + "/share" + path);
	}

	@Override
	public void close() {
		smbd.destroy();
	}
}
