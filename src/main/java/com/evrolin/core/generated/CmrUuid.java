package com.evrolin.core.generated;

import java.nio.ByteBuffer;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrUuid: a typed view over its {@link Tuple}.
 */
public class CmrUuid extends CmrRecord {

	public CmrUuid() {
		super(CmrUuid.class);
	}

	public CmrUuid(Tuple tuple) {
		super(tuple);
	}

	public ByteBuffer getData() {
		return (ByteBuffer) get("data");
	}

	public void setData(ByteBuffer data) {
		set("data", data);
	}
}
