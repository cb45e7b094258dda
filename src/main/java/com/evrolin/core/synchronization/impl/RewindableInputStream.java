package com.evrolin.core.synchronization.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * An input stream that keeps what it read, so that {@link #rewind()} replays it from its first byte for the
 * next parser. Until {@link #willNotRewind()} is called, {@link #close()} leaves the underlying stream open.
 */
public class RewindableInputStream extends InputStream {

	private final InputStream in;
	/** the bytes read from the underlying stream so far */
	private byte[] buffer = new byte[8192];
	/**
	 * Number of bytes kept in the buffer; it grows only while the stream is rewindable.
	 */
	private int count = 0;
	/** where the next read starts in the buffer; at count, reads go to the underlying stream */
	private int position = 0;
	private boolean rewindable = true;

	public RewindableInputStream(InputStream in) {
		this.in = in;
	}

	/**
	 * Replays the stream from its first byte.
	 */
	public void rewind() {
		position = 0;
	}

	/**
	 * Stops keeping what is read: the next {@link #close()} closes the underlying stream.
	 */
	public void willNotRewind() {
		rewindable = false;
	}

	@Override
	public int read() throws IOException {
		byte[] one = new byte[1];
		// Goes through the array read so a single byte is also kept for replay.
		return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (len == 0) {
			return 0;
		}
		// Replayed and fresh bytes are never mixed in one call, so a read at the buffer's end may
		// return fewer than len.
		if (position < count) {
			int replayed = Math.min(len, count - position);
			System.arraycopy(buffer, position, b, off, replayed);
			position += replayed;
			return replayed;
		}
		int read = in.read(b, off, len);
		// After willNotRewind, fresh bytes are not kept, so a later rewind replays only what was
		// kept before.
		if (read > 0 && rewindable) {
			if (count + read > buffer.length) {
				// Grows to at least double, so appending stays cheap overall: a full 8192-byte
				// buffer plus 100 new bytes grows to 16384.
				buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, count + read));
			}
			System.arraycopy(b, off, buffer, count, read);
			count += read;
			// Fresh reads happen only when position equals count, so position moves with count.
			position = count;
		}
		return read;
	}

	@Override
	public void close() throws IOException {
		// While rewindable, close leaves the underlying stream open for the next parser's rewind.
		if (!rewindable) {
			in.close();
		}
	}
}
