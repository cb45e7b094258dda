/*
 * Stand-in for a Dolby CP850 sound processor's TCP control port, which cannot be had here. It serves
 * 127.0.0.1 on a free port, reads lines "<key> ?" or "<key> <value>", keeps a value per key, and answers
 * "<key> <value>" (a key never set answers "<key> 0").
 */
package com.evrolin.stubs;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cp850Device implements Closeable, Runnable {

	private final ServerSocket server;
	private final Map<String, String> values = new ConcurrentHashMap<String, String>();

	public Cp850Device() throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this, "cp850-stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket client = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "US-ASCII"));
				OutputStream out = client.getOutputStream();
				String line;
				while ((line = in.readLine()) != null) {
					String[] command = line.trim().split(" ", 2);
					if (command.length == 2 && !command[1].equals("?")) {
						values.put(command[0], command[1]);
					}
					String value = values.containsKey(command[0]) ? values.get(command[0]) : "0";
					out.write((command[0] + " " + value + "\r\n").getBytes("US-ASCII"));
					out.flush();
				}
			} catch (IOException e) {
				// the client went away, or the device is closed
			}
		}
	}

	@Override
	public void close() throws IOException {
		server.close();
	}
}
