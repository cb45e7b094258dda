/*
 * Stand-in for the Commore middleware (fr.cantor.commore), which no package registry serves: only the members
 * that evrolin-core calls. The address of a Commore service: its name, its protocol and, over TCP/IP,
 * "host:port".
 */
package fr.cantor.commore.comm.address;

import fr.cantor.commore.comm.Protocol;

public class Address {

	public final String hostName;
	public final String serviceName;
	public final Protocol protocol;
	public final String addressData;

	public Address(String hostName, String serviceName, Protocol protocol, String addressData) {
		this.hostName = hostName;
		this.serviceName = serviceName;
		this.protocol = protocol;
		this.addressData = addressData;
	}
}
