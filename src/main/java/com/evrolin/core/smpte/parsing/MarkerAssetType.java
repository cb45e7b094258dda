/*
 * Extends the generic asset type with an ordered marker list; addMarker appends, and getMarkerList
 * returns the live list.
 */
package com.evrolin.core.smpte.parsing;

import java.util.ArrayList;
import java.util.List;

public class MarkerAssetType extends GenericAssetType  {

	private List<MarkerType> markerList = new ArrayList<MarkerType>();

	public List<MarkerType> getMarkerList() {
		return markerList;
	}

	public void addMarker(MarkerType marker) {
		markerList.add(marker);
	}

}
