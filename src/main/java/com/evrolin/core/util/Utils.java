package com.evrolin.core.util;

/**
 * Byte array helpers.
 */
public class Utils {

	private static final char[] HEXA_DIGITS = "0123456789abcdef".toCharArray();

	private Utils() {
	}

	public static byte[] cloneByteArray(byte[] source) {
		return source == null ? null : source.clone();
	}

	/**
	 * @return the bytes as lower-case hexadecimal text, two digits a byte, no separator
	 */
	public static String getBytesAsHexaString(byte[] bytes) {
		StringBuilder builder = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			builder.append(HEXA_DIGITS[(b >> 4) & 0x0F]).append(HEXA_DIGITS[b & 0x0F]);
		}
		return builder.toString();
	}

	/**
	 * Decodes a hexadecimal text into <code>dest</code> from <code>offset</code>.
	 * 
	 * @return the number of bytes written
	 * @throws IllegalArgumentException if the text is not an even number of hexadecimal digits
	 * @throws ArrayIndexOutOfBoundsException if the bytes do not fit in <code>dest</code>
	 */
	public static int getBytesFromHexaString(byte[] dest, int offset, String hex) {
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("Odd number of hexadecimal digits: " + hex);
		}
		int count = hex.length() / 2;
		for (int i = 0; i < count; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("Not an hexadecimal text: " + hex);
			}
			dest[offset + i] = (byte) ((high << 4) | low);
		}
		return count;
	}
}
