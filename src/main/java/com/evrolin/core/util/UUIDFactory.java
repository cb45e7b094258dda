package com.evrolin.core.util;

import com.evrolin.core.uuid.UuidException;

import java.util.UUID;

/**
 * A UUIDFactory is used to create a new unique identifier. From a java UUID.
 *
 */
public abstract class UUIDFactory {

	/**
	 * Generate a new unique identifier
	 * @return a new random {@link UUID}
	 */
	public static UUID randomUUID() {
		return UUID.randomUUID();
	}

	/**
	 * Create a new unique identifier from it's string value.
	 * @param  uuid the uuid's string value
	 * @return a new {@link UUID} corresponding to the uuid value
	 * @throws UuidException if uuid is null or if uuid is an invalid UUID string format
	 */
	public static UUID fromString(String uuid) throws UuidException {
		// Null and malformed strings both come out as UuidException, so callers catch a single
		// checked type.
		if (uuid == null) {
			throw new UuidException("passed string was null");
		} else {
			try {
				return UUID.fromString(uuid);
			} catch (IllegalArgumentException e) {
				throw new UuidException(e);
			}
		}
	}

}
