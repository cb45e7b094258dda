/*
 * Converts a full SPL consistency result between the generated Cmr form and the plugin
 * FullSPLConsistency form, in either direction. Each constructor keeps its argument and at once
 * builds the other form, so both fields hold matching objects from then on. The SPL part is handed
 * to SplConsistencyAdapter. The per-CPL errors are a uuid-keyed map on the plugin side and a list
 * of MapOfCplErrors tuples on the Cmr side, and each value passes through CPLConsistencyAdapter.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrFullSPLConsistency;
import com.evrolin.core.generated.MapOfCplErrors;
import com.evrolin.core.mediablock.plugin.CPLConsistency;
import com.evrolin.core.mediablock.plugin.FullSPLConsistency;

import fr.cantor.commore.tuple.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class to help convert commore full SPL consistency types to evrolin FullSPLConsistency and vice versa 
 *
 */
public class FullSPLConsistencyAdapter {

	private CmrFullSPLConsistency cmrFullSPLConsistency = null;
	private FullSPLConsistency fullSPLConsistency = null;

	public FullSPLConsistencyAdapter(CmrFullSPLConsistency cmrFullSPLConsistency) {
		this.cmrFullSPLConsistency = cmrFullSPLConsistency;
		fullSPLConsistency = convert(this.cmrFullSPLConsistency);
	}

	private FullSPLConsistency convert(CmrFullSPLConsistency cmrFullSPLConsistency) {
		FullSPLConsistency toReturn = new FullSPLConsistency(
				new SplConsistencyAdapter(cmrFullSPLConsistency.getSplConsistency()).asSplConsistency());
		toReturn.setCplErrors(this.tupleToMap(cmrFullSPLConsistency.getCplErrors()));
		return toReturn;
	}

	/**
	 * Rebuilds the uuid-keyed map. If two tuples carry the same uuid the later one wins, and an
	 * empty list gives an empty map.
	 */
	private Map<String, CPLConsistency> tupleToMap(List<Tuple> cplErrors) {
		Map<String, CPLConsistency> toReturn = new HashMap<>();
		for (Tuple tuple : cplErrors) {
			MapOfCplErrors mapOfCplErrors = new MapOfCplErrors(tuple);
			toReturn.put(mapOfCplErrors.getUuid(),
					new CPLConsistencyAdapter(mapOfCplErrors.getCplConsistency()).asCplConsistency());
		}
		return toReturn;
	}

	public FullSPLConsistencyAdapter(FullSPLConsistency fullConsistency) {
		this.fullSPLConsistency = fullConsistency;
		cmrFullSPLConsistency = convert(this.fullSPLConsistency);
	}

	private CmrFullSPLConsistency convert(FullSPLConsistency fullSPLConsistency) {
		CmrFullSPLConsistency cmrFullSPLConsistency = new CmrFullSPLConsistency();
		cmrFullSPLConsistency.setCplErrors(mapToTuple(fullSPLConsistency.getCplErrors()));
		cmrFullSPLConsistency.setSplConsistency(
				new SplConsistencyAdapter(fullSPLConsistency.getSplConsistency()).asCmrSplConsistency());
		return cmrFullSPLConsistency;
	}

	public FullSPLConsistency asFullSPLConsistency() {
		return this.fullSPLConsistency;
	}

	/**
	 * Converts again from the plugin form instead of copying the stored Cmr object, so the target
	 * gets fresh values and both its CPL errors and its SPL part are replaced.
	 */
	public void fill(CmrFullSPLConsistency consistencyToFill) {
		consistencyToFill.setCplErrors(mapToTuple(fullSPLConsistency.getCplErrors()));
		consistencyToFill.setSplConsistency(
				new SplConsistencyAdapter(fullSPLConsistency.getSplConsistency()).asCmrSplConsistency());
	}

	/**
	 * List order follows the given map's iteration order, and each entry becomes one tuple with
	 * the key as its uuid.
	 */
	private List<Tuple> mapToTuple(Map<String, CPLConsistency> cplErrors) {
		List<Tuple> toReturn = new ArrayList<>();
		for (Map.Entry<String, CPLConsistency> entry : cplErrors.entrySet()) {
			MapOfCplErrors mapOfCplErrors = new MapOfCplErrors();
			mapOfCplErrors.setCplConsistency(new CPLConsistencyAdapter(entry.getValue()).asCmrCplConsistency());
			mapOfCplErrors.setUuid(entry.getKey());
			toReturn.add(mapOfCplErrors.tuple());
		}
		return toReturn;
	}
}
