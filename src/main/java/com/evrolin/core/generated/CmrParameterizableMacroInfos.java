package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrParameterizableMacroInfos: a typed view over its {@link Tuple}.
 */
public class CmrParameterizableMacroInfos extends CmrMacroInfos {

	public CmrParameterizableMacroInfos() {
		super(CmrParameterizableMacroInfos.class);
	}

	public CmrParameterizableMacroInfos(Tuple tuple) {
		super(tuple);
	}
}
