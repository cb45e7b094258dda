/*
 * Stand-in for the Commore middleware (fr.cantor.commore), which no package registry serves: only the members
 * that evrolin-core calls. How a service is reached: in this JVM, or over TCP/IP.
 */
package fr.cantor.commore.comm;

public enum Protocol {
	DIRECT,
	TCPIP;
}
