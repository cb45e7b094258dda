package com.evrolin.core.uuid;

public class UuidException extends Exception {

	private static final long serialVersionUID = -2419148148054650562L;

	public UuidException() {
	}

	public UuidException(String arg0) {
		super(arg0);
	}

	public UuidException(Throwable arg0) {
		super(arg0);
	}

	public UuidException(String arg0, Throwable arg1) {
		super(arg0, arg1);
	}

}
