/*
 * Stand-in for the Commore middleware (fr.cantor.commore), which no package registry serves: only the members
 * that evrolin-core calls, and publish() for a service of this JVM. A proxy bound to a service: a DIRECT bind
 * finds a service published in this JVM under that name; a TCPIP bind opens a connection to "host:port" and is
 * bound when it opens. No wire protocol: nothing in evrolin-core calls through a bound service.
 */
package fr.cantor.commore.comm;

import fr.cantor.commore.comm.address.Address;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PService {

	private static final Map<String, Object> published = new ConcurrentHashMap<String, Object>();

	private Object bound = null;

	/**
	 * Makes a service of this JVM reachable by a DIRECT bind under its name.
	 */
	public static void publish(String serviceName, Object service) {
		published.put(serviceName, service);
	}

	/**
	 * @throws IOException if the service cannot be reached at this address
	 */
	public void bind(Address address) throws IOException {
		bound = null;
		if (address.protocol == Protocol.DIRECT) {
			bound = published.get(address.serviceName);
			if (bound == null) {
				throw new IOException("No service " + address.serviceName + " in this JVM");
			}
		} else {
			String[] hostAndPort = address.addressData == null ? new String[0] : address.addressData.split(":");
			if (hostAndPort.length != 2) {
				throw new IOException("Not a host:port address: " + address.addressData);
			}
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(hostAndPort[0], Integer.parseInt(hostAndPort[1])), 5000);
			bound = socket;
		}
	}

	/**
	 * @return the bound service (in this JVM) or connection (over TCP/IP), null when not bound
	 */
	public Object get() {
		return bound;
	}
}
