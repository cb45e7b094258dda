package com.evrolin.core.plugin;

import com.evrolin.core.plugin.exception.ConnectionException;
import com.evrolin.core.plugin.exception.ProtocolException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Basic socket management for a given socket connection.
 */
public  class CommonSocketConnection implements Closeable {
	/**
	 * In milliseconds, used both for connecting and for reads.
	 */
	public final static int DEFAULT_TIMEOUT = 20000;
	/**
	 * In bytes. This is the cap on one response read through read().
	 */
	public final static int DEFAULT_RESPONSE_LENGTH = 8192;
	
	private static final Logger logger = Logger.getLogger(CommonSocketConnection.class);

	
	//========================================================================
	//ATTRIBUTES
	//========================================================================
	private byte[] separator;
	private Socket socket;
	private BufferedInputStream inputStream;
	private BufferedOutputStream outputStream;
	private final int timeout;
	private final String address;
	private final int port;

	
	//========================================================================
	//CONSTRUCTORS
	//========================================================================
	public CommonSocketConnection(String address, int port, byte[] separator, int timeout) throws ConnectionException {
		this.timeout = timeout;
		// Cloned so later changes to the caller's array do not alter the framing. A null separator
		// throws NullPointerException. No socket is opened until connect().
		this.separator = separator.clone();
		
		this.address = address;
		this.port = port;
	} // public CommonSocketConnection (String address, int port, byte[] separator, int timeout) throws ConnectionException
	
	
	
	//========================================================================
	//METHODS TO CONFIGURE THE CONNECTION
	//========================================================================
	protected void setSeparator(byte[] separator) {
		this.separator = separator.clone();
	}

	public void connect() throws ConnectionException{
		// Closes any previous socket first, so reconnecting during a retry in sendCommand does not
		// leave the old one open.
		IOUtils.closeQuietly(this);
		try {
			socket = new Socket();
			// The read timeout is set before connecting, and the same value bounds the connect
			// itself.
			socket.setSoTimeout(timeout);
			socket.connect(new InetSocketAddress(address, port), timeout);
			
			
			outputStream = new BufferedOutputStream(socket.getOutputStream());
			inputStream = new BufferedInputStream(socket.getInputStream());
		}
		catch (SocketException exception) {
			throw new ConnectionException("[Connection error to  " + address + "]", exception);
		} 
		catch (IOException exception) {
			throw new ConnectionException("[Connection error to  " + address + "]", exception);
		}
	} // public void connect() throws ConnectionException
	
	@Override
	public void close() {
		// Closing the output first flushes any buffered unsent bytes before the socket is closed.
		IOUtils.closeQuietly(outputStream);
		IOUtils.closeQuietly(inputStream);
		IOUtils.closeQuietly(socket);
	} // public void close()

	
	@Override
	protected void finalize() throws Throwable {
		// Releases the socket if the object is dropped without close().
		close();
		super.finalize();
	} // protected void finalize() throws Throwable
	
	
	
	
	//========================================================================
	//METHODS TO WRITE AND READ
	//========================================================================
	/**
	 * Sends a command in the output stream
	 * @param bytesToWrite the command to write
	 * @param maxLength contains the maximum length of the response. (it will stop on separator)
	 * @param timeout the timeout of the read
	 * @param retryNumber the number of retry
	 * @return The response bytes (if any)
	 * @throws ConnectionException 
	 * @throws ProtocolException 
	 */
	protected synchronized byte[] sendCommand(byte[] bytesToWrite, int maxLength, int timeout, int retryNumber) throws ConnectionException, ProtocolException {
		// Synchronized like readResponse, so one caller cannot read another's reply. Any
		// IOException, including a read timeout, leads to a reconnect and a resend of the whole
		// command. With retryNumber 2 there are at most 3 attempts. If connect() itself fails, the
		// retries stop at once.
		try {
			outputStream.write(bytesToWrite);
			outputStream.flush();

			// A maxLength of zero or less writes the command without waiting for a reply.
			if (maxLength > 0)
				return readResponse(timeout, maxLength);
			
			else
				return new byte[0];
		} 
		catch (IOException e) {
			if (retryNumber > 0) {
				logger.error("Error while sending message, disconnecting and retrying ("+retryNumber+")",e);
				connect();
				return sendCommand(bytesToWrite, maxLength, timeout, retryNumber - 1);
			} 
			else {
				IOUtils.closeQuietly(this);
				throw new ConnectionException("[error  " + address + "]", e);
			}
		} // end of catch (IOException e)
	} // protected synchronized byte[] sendCommand(byte[] bytesToWrite, int maxLength, int timeout, int retryNumber)

	
	/**
	 * Reads the message until the separator or the max length is found 
	 * @param maxLength contains the maximum length of the response
	 * @return The response bytes
	 * @throws IOException 
	 */
	protected synchronized byte[] readResponse(int timeout, int maxLength) throws IOException {
		logger.debug("[readResponse " + address +"] Reading");
		
		int totalBytesRead = 0, bytesRead = 0;
		
		byte[] readBytes = new byte[maxLength];
		
		// This timeout stays on the socket for later reads.
		socket.setSoTimeout(timeout);

		do {
			// The loop ends on the separator, a full buffer, or end of stream, where read returns
			// -1.
			bytesRead = inputStream.read(readBytes, totalBytesRead, maxLength - totalBytesRead);
			
			if (bytesRead > 0) {
				totalBytesRead += bytesRead;
				// Only the region where a separator could touch the newly read bytes is searched.
				int sepId = find(separator, readBytes, totalBytesRead, totalBytesRead - bytesRead);
				
				// The separator is excluded, and anything received after it in the same read is
				// dropped.
				if (sepId >= 0) 
					return Arrays.copyOfRange(readBytes, 0, sepId);
			}
		} while ((totalBytesRead < maxLength) && (bytesRead > 0));
		// No separator was found, so this returns what arrived, at most maxLength bytes. An empty
		// separator is never found.
		return Arrays.copyOfRange(readBytes, 0, totalBytesRead);
	} // protected synchronized byte[] readResponse(int timeout, int maxLength) throws IOException

	
	/**
	 * Reads the message until the separator or the max length is found.
	 *  Default timeout and response length are the values defined in the class
	 * @return The response bytes
	 * @throws IOException 
	 */
	public byte[] read() throws IOException {
		return readResponse(timeout, DEFAULT_RESPONSE_LENGTH);
	}// public byte[] read() throws IOException
	
	
	/**
	 * Searches the needle in the first len bytes of the haystack, starting so that
	 * a match overlapping the offset off is still found.
	 * @param needle the bytes to search
	 * @param haystack the bytes to search in
	 * @param len the number of valid bytes in the haystack
	 * @param off the offset of the newly added bytes
	 * @return the start position of the needle, or -1 if not found
	 */
	public static int find(byte[] needle, byte[] haystack, int len, int off) {
		// Example: with a 2-byte separator, len 7 and off 3, the search starts at 2, so a
		// separator split across two reads is still found. The upper bound keeps start + j below
		// len.
		for (int start = Math.max(0, off - needle.length + 1); start < len - needle.length + 1; start++) {
			for (int j = 0; j < needle.length && haystack[start + j] == needle[j]; j++) {
				if (j == needle.length - 1)
					return start;
			}
		}
		return -1;
	}// public static int find(byte[] needle, byte[] haystack, int len, int off)
}
