/*
 * Pairs the five SPL consistency results one to one between SPLConsistency and CmrSPLConsistency
 * using a static enum bimap. Each constructor looks up the counterpart once.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrSPLConsistency;
import com.evrolin.core.mediablock.plugin.SPLConsistency;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

public class SplConsistencyAdapter {
	private SPLConsistency splConsistency = null;
	private CmrSPLConsistency cmrSplConsistency = null;
	/**
	 * Because this is a BiMap, the table refuses two domain values that share one Cmr value, which
	 * keeps the reverse lookup unambiguous.
	 */
	private static BiMap<SPLConsistency, CmrSPLConsistency> splConsistencyMap = EnumBiMap.create(SPLConsistency.class, CmrSPLConsistency.class);
	static {
		splConsistencyMap.put(SPLConsistency.ERROR, CmrSPLConsistency.ERROR);
		splConsistencyMap.put(SPLConsistency.OK, CmrSPLConsistency.OK);
		splConsistencyMap.put(SPLConsistency.ERROR_ON_CPL, CmrSPLConsistency.ERROR_ON_CPL);
		splConsistencyMap.put(SPLConsistency.SPL_MISSING, CmrSPLConsistency.SPL_MISSING);
		splConsistencyMap.put(SPLConsistency.OTHER, CmrSPLConsistency.OTHER);
	}
	public SplConsistencyAdapter(SPLConsistency splConsistency) {
		this.splConsistency = splConsistency;
		// Unlike ShowStateAdapter there is no fallback: a value with no pairing leaves the
		// counterpart null, and its getter returns null.
		this.cmrSplConsistency = splConsistencyMap.get(splConsistency);
	}
	public SplConsistencyAdapter(CmrSPLConsistency cmrSplConsistency) {
		this.cmrSplConsistency = cmrSplConsistency;
		this.splConsistency = splConsistencyMap.inverse().get(cmrSplConsistency);
	}
	public CmrSPLConsistency asCmrSplConsistency() {
		return cmrSplConsistency;
	}
	public SPLConsistency asSplConsistency() {
		return this.splConsistency;
	}
}
