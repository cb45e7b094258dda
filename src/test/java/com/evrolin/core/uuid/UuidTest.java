/*
 * Tests how Uuid parses and writes URN text, its agreement with java.util.UUID, random generation,
 * and the refusal of malformed or overlong input.
 */
package com.evrolin.core.uuid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class UuidTest {

	@Test
	public void urnTextRoundTrip() throws Exception {
		String urn = "urn:uuid:0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9";
		Uuid uuid = Uuid.getUuidFromUrn(urn);
		// The bytes follow the text order. 0x0a fits in a byte, so it compares as the int 10,
		// while 0xf9 needs a cast because bytes are signed: (byte) 0xf9 is -7.
		assertEquals(0x0a, uuid.data()[0]);
		assertEquals((byte) 0xf9, uuid.data()[15]);
		assertEquals(urn, uuid.getUrnStringWithPrefix());
		// Parsing accepts upper case and text without the urn:uuid: prefix.
		assertEquals(uuid, Uuid.getUuidFromUrn(uuid.getUrnString().toUpperCase()));
		assertEquals(uuid.toUUID().toString(), uuid.getUrnString());
	}

	@Test
	public void generatedUuidIsVersion4AndParsesBack() throws Exception {
		Uuid uuid = UuidManager.generateUUID();
		String text = uuid.getUrnString();
		// Version 4 with variant 2 is the random layout of java.util.UUID.
		assertEquals(4, uuid.toUUID().version());
		assertEquals(2, uuid.toUUID().variant());
		assertEquals(uuid, Uuid.getUuidFromUrn(text));
		assertNotEquals(uuid, UuidManager.generateUUID());
	}

	@Test(expected = UuidException.class)
	public void malformedUrnIsRefused() throws Exception {
		// "zz" is not hexadecimal.
		Uuid.getUuidFromUrn("urn:uuid:0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8zz");
	}

	@Test(expected = UuidException.class)
	public void tooLongUrnIsRefused() throws Exception {
		// An extra group makes the text longer than a UUID.
		Uuid.getUuidFromUrn("0a1b2c3d-4e5f-6071-8293-a4b5c6d7e8f9-00");
	}
}
