package com.evrolin.core.gpio.plugin;

/**
 * Snapshot of one GPIO port's state and pulse settings. A new instance starts off, with zero pulse
 * length and zero pulse count.
 */
public class GpioStatus
{
	/**
	 * Port is on or off
	 */
	protected boolean onOff = false;
	
	/**
	 * Duration of the impulse
	 */
	protected int pulseLen = 0;
	
	/**
	 * Number of pulse started  
	 */
	protected int nbPulse = 0;

	
	public int getNbPulse()
	{
		return nbPulse;
	}

	public void setNbPulse(int nbPulse)
	{
		this.nbPulse = nbPulse;
	}

	public boolean isOnOff()
	{
		return onOff;
	}

	public void setOnOff(boolean onOff)
	{
		this.onOff = onOff;
	}

	public int getPulseLen()
	{
		return pulseLen;
	}

	public void setPulseLen(int pulseLen)
	{
		this.pulseLen = pulseLen;
	}
	
}
