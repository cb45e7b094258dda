package com.evrolin.core.commoreAdapter;

import com.evrolin.core.AuditoriumState;
import com.evrolin.core.generated.CmrAuditoriumState;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

/**
 * Convertor between core auditorium state and the corresponding commore auditorium
 * state.<br>
 * <strong>Commore only</strong>
 */
public class AuditoriumStateAdapter {

	/**
	 * The core auditorium state
	 */
	private AuditoriumState auditoriumState = null;

	/**
	 * The commore auditorium state generated from the commore idl file.
	 */
	private CmrAuditoriumState cmrAudState = null;
	
	/**
	 * Map between the two auditoriumState in order to get easy conversion.
	 */
	private static BiMap<AuditoriumState, CmrAuditoriumState> auditoriumStateMap = EnumBiMap
			.create(AuditoriumState.class, CmrAuditoriumState.class);

	// ----------------------------------------------------------------------------
	// Static initializer
	// ----------------------------------------------------------------------------
	static {
		// Put order does not matter. Each commore state may be bound to only one core state, or
		// BiMap.put throws and the class fails to load. All eight core states are mapped, so
		// forward lookups only miss for null.
		auditoriumStateMap.put(AuditoriumState.ERROR, CmrAuditoriumState.ERROR);
		auditoriumStateMap.put(AuditoriumState.INITIALIZING, CmrAuditoriumState.INITIALIZING);
		auditoriumStateMap.put(AuditoriumState.INTERMISSION, CmrAuditoriumState.INTERMISSION);
		auditoriumStateMap.put(AuditoriumState.LOADED, CmrAuditoriumState.LOADED);
		auditoriumStateMap.put(AuditoriumState.PAUSE, CmrAuditoriumState.PAUSE);
		auditoriumStateMap.put(AuditoriumState.START, CmrAuditoriumState.START);
		auditoriumStateMap.put(AuditoriumState.STOP, CmrAuditoriumState.STOP);
		auditoriumStateMap.put(AuditoriumState.UNKNOWN, CmrAuditoriumState.UNKNOWN);
	}

	// ----------------------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------------------

	/**
	 * Constructor from the {@link AuditoriumState}.
	 * 
	 * @param auditoriumState The {@link AuditoriumState} to convert.
	 */
	public AuditoriumStateAdapter(AuditoriumState auditoriumState) {
		// The original value is kept as given, even when it is null.
		this.auditoriumState = auditoriumState;
		// Convert the core auditoriumState into corresponding commore auditoriumState.
		cmrAudState = auditoriumStateMap.get(auditoriumState);
	}

	/**
	 * Constructor from the {@link CmrAuditoriumState}.
	 * 
	 * @param cmrAuditoriumState The {@link CmrAuditoriumState} to convert.
	 */
	public AuditoriumStateAdapter(CmrAuditoriumState cmrAuditoriumState) {
		// Set the commore auditorium state.
		this.cmrAudState = cmrAuditoriumState;
		// Convert the commore auditoriumState into corresponding core auditoriumState.
		auditoriumState = auditoriumStateMap.inverse().get(cmrAudState);
	}

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------

	/**
	 * Get the {@link CmrAuditoriumState} corresponding enumeration of the
	 * {@link AuditoriumState} passed in parameter on the constructor.
	 * 
	 * @return The corresponding {@link CmrAuditoriumState}.
	 */
	public CmrAuditoriumState asCmrAuditoriumState() {
		// This never returns null. It tries the stored conversion, then a fresh map lookup, then
		// UNKNOWN.
		if (cmrAudState != null) {
			return cmrAudState;
		} else if (auditoriumStateMap.get(auditoriumState) != null) {
			return auditoriumStateMap.get(auditoriumState);
		}
		// default
		return CmrAuditoriumState.UNKNOWN;
	}

	/**
	 * Get the {@link AuditoriumState} corresponding enumeration of the
	 * {@link CmrAuditoriumState} passed in parameter on the constructor.
	 * 
	 * @return The corresponding {@link AuditoriumState}.
	 */
	public AuditoriumState asAuditoriumState() {
		// This never returns null. It tries the stored core state, then the inverse map, then
		// UNKNOWN.
		if (auditoriumState != null) {
			return auditoriumState;
		} else if (auditoriumStateMap.inverse().get(cmrAudState) != null) {
			return auditoriumStateMap.inverse().get(cmrAudState);
		}
		// default
		return AuditoriumState.UNKNOWN;
	}
}
