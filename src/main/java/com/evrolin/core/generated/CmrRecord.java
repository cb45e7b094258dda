package com.evrolin.core.generated;

import com.evrolin.core.commore.CommoreUtils;

import fr.cantor.commore.tuple.Tuple;

/**
 * Base of the generated Commore records: each record is a typed view over one {@link Tuple}. A new record's
 * tuple is named after its class (for example <code>com::evrolin::core::generated::CmrCPLInfos</code>); a view
 * made over a stored tuple keeps the tuple's own class name.
 */
public abstract class CmrRecord {

	private final Tuple tuple;

	protected CmrRecord(Class<? extends CmrRecord> recordClass) {
		this(new Tuple(CommoreUtils.classNameToCommoreClassName(recordClass.toString())));
	}

	protected CmrRecord(Tuple tuple) {
		this.tuple = tuple;
	}

	public Tuple tuple() {
		return tuple;
	}

	protected Object get(String field) {
		return tuple.get(field);
	}

	protected void set(String field, Object value) {
		tuple.set(field, value);
	}
}
