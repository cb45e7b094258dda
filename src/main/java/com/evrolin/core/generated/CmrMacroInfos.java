/*
 * Typed view over a macro tuple with an id and a name. Each accessor reads or writes the wrapped
 * tuple by field name, so the tuple is the only store.
 */
package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrMacroInfos: a typed view over its {@link Tuple}.
 */
public class CmrMacroInfos extends CmrRecord {

	public CmrMacroInfos() {
		super(CmrMacroInfos.class);
	}

	public CmrMacroInfos(Tuple tuple) {
		super(tuple);
	}

	/**
	 * Lets a subclass such as CmrParameterizableMacroInfos name a fresh tuple after itself instead
	 * of after this class.
	 */
	protected CmrMacroInfos(Class<? extends CmrMacroInfos> recordClass) {
		super(recordClass);
	}

	public CmrUuid getId() {
		Tuple value = (Tuple) get("id");
		return value == null ? null : new CmrUuid(value);
	}

	public void setId(CmrUuid id) {
		set("id", id == null ? null : id.tuple());
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}
}
