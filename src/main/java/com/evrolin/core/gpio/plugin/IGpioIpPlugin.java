/*
 * Contract for a network GPIO driver: init takes an address with command and stream ports, getters
 * read input or output states per port or as GpioStatus lists, setGPO drives an output steadily or
 * as pulses, and dispose releases it.
 */
package com.evrolin.core.gpio.plugin;

import com.evrolin.core.gpio.plugin.exception.GpioException;

import java.util.List;

public interface IGpioIpPlugin {
	
	public String getIdString();
	
	public boolean init(String ipAddress, int commandPort, int streamPort) throws GpioException;
	
	public boolean dispose();
	
	
	public GpioStatus getGPO(int portId) throws GpioException;

	public List<GpioStatus> getGPO() throws GpioException;
	
	public GpioStatus getGPI(int portId) throws GpioException;

	public List<GpioStatus> getGPI() throws GpioException;

	
	public boolean setGPO(int portId, boolean onoff) throws GpioException;
	
	public boolean setGPO(int portId, int duration, int nbPulse) throws GpioException;
}
