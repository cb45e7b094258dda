/*
 * Checked exception declared by the GPIO plugin methods; its constructors take a message, a cause,
 * both, or neither.
 */
package com.evrolin.core.gpio.plugin.exception;

public class GpioException extends Exception {

	private static final long serialVersionUID = -440858876288398771L;
	
    public GpioException() {}
    public GpioException(String m) { super(m); }
    public GpioException(Throwable cause) { super(cause); }
    public GpioException(String m, Throwable cause) { super(m, cause); }
}
