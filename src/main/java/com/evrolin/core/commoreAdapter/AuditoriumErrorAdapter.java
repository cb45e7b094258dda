package com.evrolin.core.commoreAdapter;

import com.evrolin.core.AuditoriumError;
import com.evrolin.core.generated.CmrAuditoriumError;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

/**
 * Convertor between core auditorium error and the corresponding commore auditorium
 * error.<br>
 * <strong>Commore only</strong>
 */
public class AuditoriumErrorAdapter {

	/**
	 * The core auditorium error
	 */
	private AuditoriumError auditoriumError = null;

	/**
	 * The commore auditorium error generated from the commore idl file.
	 */
	private CmrAuditoriumError cmrAuditoriumError = null;
	
	/**
	 * Map between the two auditoriumError in order to get easy conversion.
	 */
	private static BiMap<AuditoriumError, CmrAuditoriumError> auditoriumErrorMap = EnumBiMap
			.create(AuditoriumError.class, CmrAuditoriumError.class);

	// ----------------------------------------------------------------------------
	// Static initializer
	// ----------------------------------------------------------------------------
	static {
		// BiMap.put rejects a value already bound to another key. Mapping two core errors to one
		// commore error would therefore make class initialization fail. Every core constant is
		// mapped, so forward lookups only miss for null.
		auditoriumErrorMap.put(AuditoriumError.NO_ERROR, CmrAuditoriumError.NO_ERROR);
		auditoriumErrorMap.put(AuditoriumError.INTERNAL_ERROR, CmrAuditoriumError.INTERNAL_ERROR);
		auditoriumErrorMap.put(AuditoriumError.CONNECTION_ERROR, CmrAuditoriumError.CONNECTION_ERROR);
		auditoriumErrorMap.put(AuditoriumError.PROTOCOL_ERROR, CmrAuditoriumError.PROTOCOL_ERROR);
		auditoriumErrorMap.put(AuditoriumError.NO_PROJECTOR_CONFIGURED, CmrAuditoriumError.NO_PROJECTOR_CONFIGURED);
		auditoriumErrorMap.put(AuditoriumError.PROJECTOR_COMMUNICATION_FAILURE, CmrAuditoriumError.PROJECTOR_COMMUNICATION_FAILURE);
		auditoriumErrorMap.put(AuditoriumError.UNKNOWN, CmrAuditoriumError.UNKNOWN);
	}

	// ----------------------------------------------------------------------------
	// Constructor
	// ----------------------------------------------------------------------------
	/**
	 * Constructor from the {@link AuditoriumError}.
	 * 
	 * @param auditoriumError
	 *            The auditorium error to convert.
	 */
	public AuditoriumErrorAdapter(AuditoriumError auditoriumError) {
		this.auditoriumError = auditoriumError;
		// A null argument leaves both fields null, and asCmrAuditoriumError then answers UNKNOWN.
		this.cmrAuditoriumError = auditoriumErrorMap.get(auditoriumError);
	}

	/**
	 * Constructor from the {@link CmrAuditoriumError}.
	 * 
	 * @param cmrAuditoriumError
	 *            The auditorium error to convert.
	 */
	public AuditoriumErrorAdapter(CmrAuditoriumError cmrAuditoriumError) {
		this.cmrAuditoriumError = cmrAuditoriumError;
		// A commore error with no entry in the inverse map leaves the core field null.
		// asAuditoriumError then answers UNKNOWN.
		this.auditoriumError = auditoriumErrorMap.inverse().get(cmrAuditoriumError);
	}

	// ----------------------------------------------------------------------------
	// Methods
	// ----------------------------------------------------------------------------

	/**
	 * Get the {@link CmrAuditoriumError} corresponding enumeration of the
	 * {@link AuditoriumError} passed in parameter on the constructor.
	 * 
	 * @return The corresponding {@link CmrAuditoriumError}.
	 */
	public CmrAuditoriumError asCmrAuditoriumError() {
		// The stored conversion wins, and UNKNOWN is the final fallback, so this never returns
		// null.
		if (this.cmrAuditoriumError != null) {
			return this.cmrAuditoriumError;
		} else if (auditoriumErrorMap.get(auditoriumError) != null) {
			return auditoriumErrorMap.get(auditoriumError);
		}
		//default
		return CmrAuditoriumError.UNKNOWN;
	}

	/**
	 * Get the {@link AuditoriumError} corresponding enumeration of the
	 * {@link CmrAuditoriumError} passed in parameter on the constructor.
	 * 
	 * @return The corresponding {@link AuditoriumError}.
	 */
	public AuditoriumError asAuditoriumError() {
		// Same precedence in reverse: the stored core error, then the inverse map, then UNKNOWN.
		if (this.auditoriumError != null) {
			return this.auditoriumError;
		} else if (auditoriumErrorMap.inverse().get(cmrAuditoriumError) != null) {
			return auditoriumErrorMap.inverse().get(cmrAuditoriumError);
		}
		//default
		return AuditoriumError.UNKNOWN;
	}
}
