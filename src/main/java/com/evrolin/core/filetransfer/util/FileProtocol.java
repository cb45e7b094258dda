package com.evrolin.core.filetransfer.util;

import com.evrolin.core.exception.UnexpectedInputException;

import java.net.URL;

/**
 * The file transfer protocols supported by {@link TransferUtils}, with the URL scheme of each.
 */
public enum FileProtocol {

	FTP("ftp"),
	FILE("file"),
	/** jcifs URLs are smb:// URLs */
	CIFS("smb");

	private final String scheme;

	private FileProtocol(String scheme) {
		this.scheme = scheme;
	}

	/**
	 * @param scheme an URL scheme, such as "ftp"
	 * @return the protocol of this scheme
	 * @throws UnexpectedInputException if no supported protocol has this scheme
	 */
	public static FileProtocol getProtocol(String scheme) throws UnexpectedInputException {
		for (FileProtocol protocol : values()) {
			if (protocol.scheme.equalsIgnoreCase(scheme)) {
				return protocol;
			}
		}
		throw new UnexpectedInputException("Protocol not supported: " + scheme);
	}

	public static FileProtocol getProtocol(URL url) throws UnexpectedInputException {
		return getProtocol(url.getProtocol());
	}
}
