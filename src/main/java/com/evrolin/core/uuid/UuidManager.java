package com.evrolin.core.uuid;

import java.util.Random;

public class UuidManager {
	public static final int RANDOM_MODE = 4;
	public final static String UUID_PREFIX = "urn:uuid:";

	/**
	 * One clock-seeded generator shared by every call.
	 */
	private static Random rand = new Random(System.currentTimeMillis());

	/**
	 * Strips the prefix only when it leads; a null argument throws NullPointerException.
	 */
	public static String trimStringUuidPrefix(String uuid) {
		if (uuid.startsWith(UuidManager.UUID_PREFIX)) {
			return uuid.substring(UuidManager.UUID_PREFIX.length());
		}

		return uuid;
	}

	public static Uuid generateUUID() {
		return generateUuid(RANDOM_MODE);
	}

	/**
	 * Writes 16 bytes at offsets 0, 4, 6, 8, 9 and 10; any mode but 4 throws.
	 */
	public static Uuid generateUuid(int mode) throws IllegalArgumentException {
		Uuid uuid = new Uuid();
		int offset = 0;

		byte[] tmp = null;

		if (mode == RANDOM_MODE) {

			// Random (version 4) UUID of the form
			// xxxxxxxx-xxxx-4xxx-yxxx-xxxxxxxxxxxx
			// where the version nibble is fixed to 4 and the top two bits
			// of y are fixed to the variant 10.

			// First field: 4 random bytes
			tmp = new byte[4];
			rand.nextBytes(tmp);
			System.arraycopy(tmp, 0, uuid.data(), offset, tmp.length);
			offset += tmp.length;

			// Second field: 2 random bytes
			tmp = new byte[2];
			rand.nextBytes(tmp);
			System.arraycopy(tmp, 0, uuid.data(), offset, tmp.length);
			offset += tmp.length;

			// Third field: 2 random bytes, high nibble set to version 4
			rand.nextBytes(tmp);
			// Keeps the low nibble and sets the high one to 4, e.g. 0xA7 becomes 0x47.
			tmp[0] = (byte) ((tmp[0] & 0x0F) + 0x40);
			System.arraycopy(tmp, 0, uuid.data(), offset, tmp.length);
			offset += tmp.length;

			// Next byte: random, top two bits set to the variant 10
			tmp = new byte[1];
			rand.nextBytes(tmp);
			// Keeps the low six bits and sets the top two to 10, so the byte lands in 0x80-0xBF.
			tmp[0] = (byte) ((tmp[0] & 0x3F) + 0x80);
			System.arraycopy(tmp, 0, uuid.data(), offset, tmp.length);
			offset += tmp.length;

			// Next byte: random
			rand.nextBytes(tmp);
			System.arraycopy(tmp, 0, uuid.data(), offset, tmp.length);
			offset += tmp.length;

			// Last field: 6 random bytes
			tmp = new byte[6];
			rand.nextBytes(tmp);
			System.arraycopy(tmp, 0, uuid.data(), offset, tmp.length);
			offset += tmp.length;

		} else {
			throw new IllegalArgumentException("Only mode 4 (random) supported");
		}

		return uuid;

	}

	public static void main(String args[]) throws Exception {

		Uuid uuid = generateUuid(RANDOM_MODE);

		System.out.println("urn = " + uuid.getUrnString());
		uuid = generateUuid(RANDOM_MODE);
		System.out.println("urn = " + uuid.getUrnString());
		// Mode 3 is unsupported, so this throws IllegalArgumentException.
		uuid = generateUuid(3);
	}

}
