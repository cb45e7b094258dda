package com.evrolin.core.mediablock.plugin;

import java.util.HashMap;
import java.util.Map;

/** 
 * Class containing SPLConsistency code and all CPLS consistency code
 */
public class FullSPLConsistency {

	private SPLConsistency splConsistency;
	/**
	 * Starts as an empty map, but the two-argument constructor and setCplErrors can replace it
	 * with null.
	 */
	private Map<String,CPLConsistency> cplErrors = new HashMap<String, CPLConsistency>();
	
	public FullSPLConsistency(SPLConsistency splConsistency, Map<String, CPLConsistency> cplErrors) {
		super();
		this.splConsistency = splConsistency;
		this.cplErrors = cplErrors;
	}
	
	public FullSPLConsistency(SPLConsistency splConsistency) {
		super();
		this.splConsistency = splConsistency;
	}

	/**
	 * Get the spl consistency code
	 * @return SPLConsistency spl consistency code
	 */
	public SPLConsistency getSplConsistency() {
		return splConsistency;
	}
	
	/**
	 * Set the spl consistency code
	 * @param splConsistency putting the spl consistency code
	 */
	public void setSplConsistency(SPLConsistency splConsistency) {
		this.splConsistency = splConsistency;
	}
	
	/**
	 * Get CPLS consistency code
	 * @return Map<String,CPLConsistency> cpl errors code
	 */
	public Map<String, CPLConsistency> getCplErrors() {
		// A null map reads as a fresh empty map each call, so entries put into the returned map
		// are not kept.
		if(cplErrors == null){
			return new HashMap<String, CPLConsistency>();
		}
		return cplErrors;
	}
	
	
	/**
	 * A UUID with no entry counts as OK, so the map only needs entries for packages in another
	 * state.
	 */
	public CPLConsistency getCplConsistency(String cplUUID) {
		CPLConsistency result = getCplErrors().get(cplUUID);
		if(result == null){
			result = CPLConsistency.OK;
		}
		return result;
	}

	public void setCplErrors(Map<String, CPLConsistency> cplErrors) {
		this.cplErrors = cplErrors;
	}
	
	public void addCplErrors(String uuid, CPLConsistency state){
		
		// With a null map the entry is dropped without notice.
		if(this.cplErrors != null){
			this.cplErrors.put(uuid, state);
		}
		
	}

}
