package com.evrolin.core.mediablock.plugin;

/**
 * Each constant carries a fixed integer code, and getCPLConsistency maps a code back to its
 * constant.
 */
public enum CPLConsistency {
	ERROR(-1), //<! Generic error
	OK(0), //<! Package present and usable
	CPL_MISSING(1), //<! Package at all missing
	CPL_PARTIALLY_PRESENT(2), //<! Just some AssetMaps missing
	OK_UNLOADABLE(3), //<! Package present however unloadable
	KDM_NONE(4), //<! No KDM valid for current date and time
	KDM_BAD_DATE(5),  //<! KDM not valid for the current date and time
	KDM_BAD_CERTIFICATE(6);  //<! KDM confirmed but  wrong certificate

	private int code = 0;
	
	private CPLConsistency(int code){
		this.code = code;
	}
	
	public int getCode() {
		return code;
	}
	
	/**
	 *  Allows to get the right value according the given code
	 * @param code the code for the consistency test
	 * @return the matching value, ERROR if no value has this code
	 */
	
	public static CPLConsistency getCPLConsistency(int code){
		
		for( CPLConsistency cplConsistency : CPLConsistency.values() ){
			if(code == cplConsistency.getCode() ){
				return cplConsistency;
			}
		}
		
		// Codes with no match, such as 7, fall back to ERROR, the same value that code -1 yields.
		return ERROR;
		
	}
	
}
