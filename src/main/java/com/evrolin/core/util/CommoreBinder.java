package com.evrolin.core.util;

import fr.cantor.commore.comm.PService;
import fr.cantor.commore.comm.Protocol;
import fr.cantor.commore.comm.address.Address;

import org.apache.log4j.Logger;

/**
 * Implement the specific behaviour to bind a Commore service
 */
public class CommoreBinder {

	/** Traces */
	private static Logger logger = Logger.getLogger(CommoreBinder.class);
	
	/**
	 * Unlike Commore service, this methods has a specific behaviour.
	 * It return the ATTACHED status with an @DIRECT access if the service is in the local
	 * machine or attach the service @TCPIP.
	 * 
	 * @param serviceToBind
	 *            The commore service to bind
	 * @param addressToBind
	 *            The address to which the service should be bind.
	 *            A @DIRECT bind will be made with the same service name. If it
	 *            fail, the system will try a bind on the given address.
	 * 
	 * @return True if the bind is made, false otherwise
	 */
	public static boolean makeBind(PService serviceToBind, Address addressToBind) throws Exception {

		// Bind at "localhost" before bind with tcp parameters
		Address addressWithoutIP = new Address(null, addressToBind.serviceName, Protocol.DIRECT, null);
		logger.debug("Try a local commore bind");
		// A failing DIRECT bind is only logged. A null get() afterwards is what triggers the TCPIP
		// attempt.
		try {
			serviceToBind.bind(addressWithoutIP);
		} catch (Exception e) {
			logger.warn("Local bind ( @DIRECT ) fail, nothing really important");
		}

		// Bind with tcp parameters
		if (serviceToBind.get() == null) {
			logger.debug("Local commore bind fail, try a distant bind ( TCPIP )");
			// Keeps the service name and address data but forces TCPIP. Exceptions from this bind
			// reach the caller.
			addressToBind = new Address(null, addressToBind.serviceName, Protocol.TCPIP, addressToBind.addressData);
			serviceToBind.bind(addressToBind);
		}

		// True only if either bind produced a service.
		return serviceToBind.get() != null;
	}

}
