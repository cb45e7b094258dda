/*
 * Pairs an SPL consistency value with a list of CPL error tuples, both read and written by key
 * through the inherited get and set of CmrRecord.
 */
package com.evrolin.core.generated;

import java.util.List;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrFullSPLConsistency: a typed view over its {@link Tuple}.
 */
@SuppressWarnings("unchecked")
public class CmrFullSPLConsistency extends CmrRecord {

	public CmrFullSPLConsistency() {
		super(CmrFullSPLConsistency.class);
	}

	public CmrFullSPLConsistency(Tuple tuple) {
		super(tuple);
	}

	/**
	 * The value is stored as it is given and cast back on read.
	 */
	public CmrSPLConsistency getSplConsistency() {
		return (CmrSPLConsistency) get("splConsistency");
	}

	public void setSplConsistency(CmrSPLConsistency splConsistency) {
		set("splConsistency", splConsistency);
	}

	/**
	 * The unchecked cast checks neither the list nor its elements.
	 */
	public List<Tuple> getCplErrors() {
		return (List<Tuple>) get("cplErrors");
	}

	public void setCplErrors(List<Tuple> cplErrors) {
		set("cplErrors", cplErrors);
	}
}
