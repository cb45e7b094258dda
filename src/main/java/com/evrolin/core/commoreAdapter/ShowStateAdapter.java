/*
 * Maps show phases one to one between ShowState and CmrShowState through a static enum bimap. The
 * constructor looks up the counterpart, and the getters fall back to UNKNOWN when there is no
 * mapping.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.ShowState;
import com.evrolin.core.generated.CmrShowState;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

public class ShowStateAdapter {
	/**
	 * BiMap put rejects a value that is already bound to another key, so each CmrShowState can
	 * pair with only one ShowState.
	 */
	private static BiMap<ShowState, CmrShowState> showStateMap = EnumBiMap.create(ShowState.class, CmrShowState.class);
	static {
		showStateMap.put(ShowState.ADVERTISEMENT, CmrShowState.ADVERTISEMENT);
		showStateMap.put(ShowState.CREDITS, CmrShowState.CREDITS);
		showStateMap.put(ShowState.END, CmrShowState.END);
		showStateMap.put(ShowState.FEATURE, CmrShowState.FEATURE);
		showStateMap.put(ShowState.LOGO, CmrShowState.LOGO);
		showStateMap.put(ShowState.PRESHOW, CmrShowState.PRESHOW);
		showStateMap.put(ShowState.TRAILER, CmrShowState.TRAILER);
		showStateMap.put(ShowState.UNKNOWN, CmrShowState.UNKNOWN);
	}

	private CmrShowState cmrShowState = null;
	private ShowState showState = null;
	public ShowStateAdapter(CmrShowState cmrShowState) {
		this.cmrShowState = cmrShowState;
		// inverse() is a view of the same map, so the Cmr-to-domain lookup needs no second table.
		this.showState = showStateMap.inverse().get(cmrShowState);
	}
	public ShowStateAdapter(ShowState showState) {
		this.showState = showState;
		this.cmrShowState = showStateMap.get(showState);
	}
	public CmrShowState asCmrShowState() {
		if (cmrShowState != null) {
			return cmrShowState;
		}
		else if (showStateMap.get(showState) != null) {
			return showStateMap.get(showState);
		}
		else return CmrShowState.UNKNOWN;
	}
	public ShowState asShowState() {
		if (showState != null) {
			return showState;
		}
		else if (showStateMap.inverse().get(cmrShowState) != null) {
			return showStateMap.inverse().get(cmrShowState);
		}
		else return ShowState.UNKNOWN;
		
	}
}
