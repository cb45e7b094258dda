package com.evrolin.core.generated;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrPattern: a typed view over its {@link Tuple}.
 */
public class CmrPattern extends CmrMainElement {

	public CmrPattern() {
		super(CmrPattern.class);
	}

	public CmrPattern(Tuple tuple) {
		super(tuple);
	}
}
