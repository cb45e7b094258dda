/*
 * Holds a 16-byte UUID and converts it to and from dashed hex text. Parsing drops a "urn:uuid:"
 * prefix, splits on dashes and decodes each hex token into consecutive bytes. Formatting groups
 * the bytes 4-2-2-2-6. Equality and hashing compare byte contents, and toUUID reparses the
 * formatted text through java.util.UUID.
 */
package com.evrolin.core.uuid;

import com.evrolin.core.util.Utils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.UUID;

public class Uuid implements Serializable {
	private static final long serialVersionUID = 1L;
	// In bytes
	public static final int UUID_LEN = 16;

	private final static String UUID_PREFIX = "urn:uuid:";

	/**
	 * Starts all zero and stays so for the no-argument constructor until a caller writes through
	 * data().
	 */
	protected byte[] data = new byte[UUID_LEN];

	public Uuid() {

	}

	/**
	 * Rejects null or any length but 16, then keeps a copy so later writes to the caller's array
	 * do not reach this value.
	 */
	public Uuid(byte[] data) throws UuidException {
		if (data == null) {
			throw new UuidException("byte array null for uuid");
		}
		if (data.length != UUID_LEN) {
			throw new UuidException("byte array for uuid must be " + UUID_LEN + " bytes long. Here = " + data.length);
		}

		this.data = Utils.cloneByteArray(data);

	}

	/**
	 * Returns the internal array itself, so writes into it change this Uuid and its hash.
	 */
	public byte[] data() {
		return data;
	}

	public static Uuid getUuidFromUrn(String strUuid) throws UuidException {
		try {
			strUuid = removePrefix(strUuid);
			byte[] newData = new byte[UUID_LEN];

			int offset = 0;
			int val = 0;
			StringTokenizer st = new StringTokenizer(strUuid.trim(), "-");
			while (st.hasMoreTokens()) {
				String s = st.nextToken();
				// Each token is decoded at the current offset, which then advances by the byte
				// count the helper reports; any failure, including null input, is rethrown wrapped
				// in UuidException.
				val = Utils.getBytesFromHexaString(newData, offset, s);
				offset += val;
			}

			return new Uuid(newData);

		} catch (Exception e) {
			throw new UuidException(e);
		}

	}

	private static String removePrefix(String uuid) {
		// replace removes every occurrence of the prefix, not only a leading one.
		return uuid.replace(UUID_PREFIX, "").trim();
	}

	public String getUrnString() {
		byte[] tmp = new byte[4];
		String ret = "";

		int offset = 0;
		System.arraycopy(data, offset, tmp, 0, tmp.length);
		offset += tmp.length;
		ret += Utils.getBytesAsHexaString(tmp) + "-";

		// This 2-byte buffer is reused for the second, third and fourth groups, so the groups
		// cover bytes 0-3, 4-5, 6-7, 8-9 and 10-15.
		tmp = new byte[2];
		System.arraycopy(data, offset, tmp, 0, tmp.length);
		offset += tmp.length;
		ret += Utils.getBytesAsHexaString(tmp) + "-";

		System.arraycopy(data, offset, tmp, 0, tmp.length);
		offset += tmp.length;
		ret += Utils.getBytesAsHexaString(tmp) + "-";

		System.arraycopy(data, offset, tmp, 0, tmp.length);
		offset += tmp.length;
		ret += Utils.getBytesAsHexaString(tmp) + "-";

		tmp = new byte[6];
		System.arraycopy(data, offset, tmp, 0, tmp.length);
		offset += tmp.length;
		ret += Utils.getBytesAsHexaString(tmp);

		return ret;

	}

	public String getUrnStringWithPrefix() {
		return UUID_PREFIX + getUrnString();
	}

	@Override
	public String toString() {
		return getUrnString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(data);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals a plain Uuid even with the same
		// bytes.
		if (getClass() != obj.getClass())
			return false;
		Uuid other = (Uuid) obj;
		if (!Arrays.equals(data, other.data))
			return false;
		return true;
	}

	public UUID toUUID(){
		return UUID.fromString(getUrnString());
	}
}
