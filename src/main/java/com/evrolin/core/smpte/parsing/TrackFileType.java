package com.evrolin.core.smpte.parsing;

/**
 * An enum type for the different type of tracks.
 */
public enum TrackFileType {

	/**
	 * Each constant pairs a display label with the type string used in XML track-file lists. Both
	 * lookups compare these exactly, case and spacing included.
	 */
	PICTURE("Picture", "application/x-smpte-mxf;asdcpKind=Picture"),

	SOUND("Sound", "application/x-smpte-mxf;asdcpKind=Sound"),

	CPL("CPL", "text/xml;asdcpKind=CPL"),

	SUBTITLE("Subtitle", "text/xml;asdcpKind=Subtitle"),

	FONT("Font", "application/ttf"),
	
	PROJECTOR_DATA("Projector Data", "text/xml;asdcpKind=ProjectorData"),

	PCF_FILE("PCF File", "application/x-pcf"),

	/**
	 * Fallback returned by both lookups, so neither ever returns null.
	 */
	UNDEFINED("Undefined", ""); // Invalid type

	/** Type label. */
	private String label;
	
	/** Label for the xml track file. */
	private String xmlLabel;

	/**
	 * Constructor.
	 * @param label The label of the type
	 * @param xmlLabel The label of the type for the xml track file
	 */
	private TrackFileType(String label, String xmlLabel) {
		this.label = label;
		this.xmlLabel = xmlLabel;
	}

	/**
	 * Gets the label of the type.
	 * @return the label of the type.
	 */
	public String getLabel() {
		return label;
	}
	
	/**
	 * Gets the label of the type for the xml track file.
	 * @return the label of the type for the xml track file.
	 */
	public String getXmlLabel() {
		return xmlLabel;
	}

	/**
	 * Gets the TrackFileType from its label.
	 * @param name the label
	 * @return the corresponding TrackFileType.
	 */
	public static TrackFileType getTypeFromLabel(String name) {
		// Scans in declaration order and returns the first exact match; a null or unknown label
		// gives UNDEFINED.
		for (TrackFileType trackFileType : values()) {
			if(trackFileType.getLabel().equals(name)){
				return trackFileType;
			}
		}
		return UNDEFINED;
	}
	
	/**
	 * Gets the TrackFileType from its xml label.
	 * @param xmlLabel the xml label
	 * @return the corresponding TrackFileType.
	 */
	public static TrackFileType getTypeFromXmlLabel(String xmlLabel) {
		for (TrackFileType trackFileType : values()) {
			// For example "text/xml;asdcpKind=CPL" gives CPL, while "text/xml; asdcpKind=CPL"
			// gives UNDEFINED.
			if(trackFileType.getXmlLabel().equals(xmlLabel)){
				return trackFileType;
			}
		}
		return UNDEFINED;
	}
}
