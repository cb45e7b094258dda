package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrCPLConsistency;
import com.evrolin.core.mediablock.plugin.CPLConsistency;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

/**
 * Two-way conversion between core and commore CPL consistency values. Unlike the other adapters,
 * it has no UNKNOWN fallback. An unmapped or null input leaves the other side null, and the as
 * methods return it unchanged.
 */
public class CPLConsistencyAdapter {

	/**
	 * The core {@link CPLConsistency}
	 */
	private CPLConsistency cplConsistency = null;

	/**
	 * The commore {@link CmrCPLConsistency} generated from the commore idl file.
	 */
	private CmrCPLConsistency cmrCplConsistency = null;

	/**
	 * Map between the two CPLConsistency in order to get easy conversion.
	 */
	private static BiMap<CPLConsistency, CmrCPLConsistency> cplConsistencyMap = EnumBiMap
			.create(CPLConsistency.class, CmrCPLConsistency.class);

	// ----------------------------------------------------------------------------
	// Static initializer
	// ----------------------------------------------------------------------------
	static {
		// BiMap.put throws if a commore value is already bound to another key, and this class
		// would then fail to load. Keep the pairing one-to-one.
		cplConsistencyMap.put(CPLConsistency.CPL_MISSING, CmrCPLConsistency.CPL_MISSING);
		cplConsistencyMap.put(CPLConsistency.CPL_PARTIALLY_PRESENT, CmrCPLConsistency.CPL_PARTIALLY_PRESENT);
		cplConsistencyMap.put(CPLConsistency.ERROR, CmrCPLConsistency.ERROR);
		cplConsistencyMap.put(CPLConsistency.KDM_BAD_CERTIFICATE, CmrCPLConsistency.KDM_BAD_CERTIFICATE);
		cplConsistencyMap.put(CPLConsistency.KDM_BAD_DATE, CmrCPLConsistency.KDM_BAD_DATE);
		cplConsistencyMap.put(CPLConsistency.KDM_NONE, CmrCPLConsistency.KDM_NONE);
		cplConsistencyMap.put(CPLConsistency.OK, CmrCPLConsistency.OK);
		cplConsistencyMap.put(CPLConsistency.OK_UNLOADABLE, CmrCPLConsistency.OK_UNLOADABLE);
	}

	// ----------------------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------------------
	/**
	 * Constructor from the {@link CPLConsistency}.
	 * 
	 * @param cplConsistency
	 *            The {@link CPLConsistency} to convert.
	 */
	public CPLConsistencyAdapter(CPLConsistency cplConsistency) {
		this.cplConsistency = cplConsistency;
		this.cmrCplConsistency = cplConsistencyMap.get(cplConsistency);
	}

	/**
	 * Constructor from the {@link CmrCPLConsistency}.
	 * 
	 * @param cmrCplConsistency
	 *            The {@link CmrCPLConsistency} to convert.
	 */
	public CPLConsistencyAdapter(CmrCPLConsistency cmrCplConsistency) {
		this.cmrCplConsistency = cmrCplConsistency;
		this.cplConsistency = cplConsistencyMap.inverse().get(cmrCplConsistency);
	}

	/**
	 * @return the corresponding {@link CmrCPLConsistency}
	 */
	public CmrCPLConsistency asCmrCplConsistency() {
		// This may return null; see the class comment.
		return this.cmrCplConsistency;
	}

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------
	/**
	 * @return the corresponding {@link CPLConsistency}
	 */
	public CPLConsistency asCplConsistency() {
		return this.cplConsistency;
	}
}
