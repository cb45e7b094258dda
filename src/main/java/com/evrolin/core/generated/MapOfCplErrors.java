/*
 * Typed view over one entry of CPL errors: a CPL uuid as a plain string paired with its
 * CmrCPLConsistency value.
 */
package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record MapOfCplErrors: a typed view over its {@link Tuple}.
 */
public class MapOfCplErrors extends CmrRecord {

	public MapOfCplErrors() {
		super(MapOfCplErrors.class);
	}

	public MapOfCplErrors(Tuple tuple) {
		super(tuple);
	}

	public String getUuid() {
		return (String) get("uuid");
	}

	public void setUuid(String uuid) {
		set("uuid", uuid);
	}

	public CmrCPLConsistency getCplConsistency() {
		// The enum constant is stored directly in the tuple, so no conversion happens on read.
		return (CmrCPLConsistency) get("cplConsistency");
	}

	public void setCplConsistency(CmrCPLConsistency cplConsistency) {
		set("cplConsistency", cplConsistency);
	}
}
