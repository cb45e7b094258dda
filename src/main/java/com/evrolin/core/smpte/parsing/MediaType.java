/*
 * Lists the content kinds a composition can have, each with a three-letter code, a display label
 * and a lower-case XML label. It maps text to a kind by exact, prefix or containment matching.
 * Every lookup scans the constants in declaration order and falls back to UNDEFINED.
 */
package com.evrolin.core.smpte.parsing;

/**
 * MediaType enumeration
 */
public enum MediaType {

	FEATURE("FTR", "Feature", "feature"),
	TRAILER("TLR", "Trailer" , "trailer"),
	/**
	 * This constant shares its label and XML label with TRAILER, so those lookups return TRAILER;
	 * only the code TRL reaches this constant.
	 */
	TRAILER2("TRL", "Trailer" , "trailer"),
	TEASER("TSR", "Teaser", "teaser"),
	TEST("TST", "Test", "test"),
	RATING("RTG", "Rating Tag" , "rating"),
	SHORT("SHR", "Short Subject" , "short"),
	ADVERTISEMENT("ADV", "Advertisement" , "advertisement"),
	TRANSITIONAL("XSN", "Transitional" , "transitional"),
	PSA("PSA", "Public Service Announcement" , "psa"),
	POLICY("POL", "Policy Trailer" , "policy"),
	UNDEFINED("UND", "Undefined" , "undefined");
	
	private String code;
	
	private String xmlLabel;
	
	private String label;
	
	MediaType(String code, String label, String xmlLabel){
		this.code = code;
		this.label = label;
		this.xmlLabel = xmlLabel;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the xmlLabel
	 */
	public String getXmlLabel() {
		return xmlLabel;
	}
	
	public static MediaType getTypeFromLabel(String name){
		for(MediaType mediaType:values()){
			if(mediaType.getLabel().equals(name)){
				return mediaType;
			}
		}
		
		return UNDEFINED;
	}
	
	public static MediaType getTypeFromCode(String code){
		for(MediaType mediaType:values()){
			if(mediaType.getCode().equals(code)){
				return mediaType;
			}
		}
		
		return UNDEFINED;
	}
	
	public static MediaType getTypeFromXmlLabel(String xmlLabel){
		for(MediaType mediaType:values()){
			if(mediaType.getXmlLabel().equals(xmlLabel)){
				return mediaType;
			}
		}
		
		return UNDEFINED;
	}
	
	/**
	 * Matching is by prefix on lower-cased text, checking the XML label, code and label of each
	 * constant in turn. For example, feature-2d matches FEATURE, and tlr matches TRAILER by its
	 * code.
	 */
	public static MediaType parseContentKind(String contentKind) {
		if(contentKind != null) {
			contentKind = contentKind.toLowerCase();
			
			for (MediaType type : MediaType.values()){
				String xmlLabel = type.getXmlLabel().toLowerCase();
				String code = type.getCode().toLowerCase();
				String label = type.getLabel().toLowerCase();
				
				if(contentKind.startsWith(xmlLabel)) {
					return type;
				}
				if(contentKind.startsWith(code)) {
					return type;
				}
				if(contentKind.startsWith(label)) {
					return type;
				}
			}
		}
		
		return MediaType.UNDEFINED; 
	}
	
	public static MediaType guessContentKindFromName(String dcpStandardName) {
		/**
		 * DCP standard name = pattern ContentKind 
		 * Ex: SomeTitle_TST_..._EN
		 * then ContentKind = TST
		 */
		int theoricalPositionOfTheContentKind = 1;
		
		try {
			// Index 1 is the second underscore-separated field. A name with no underscore yields
			// one field and passes the length check, but reading index 1 then throws, which the
			// catch below turns into UNDEFINED.
			String[] dcpField = dcpStandardName.split("_"); 
			
			if( (dcpField != null) && (dcpField.length >= theoricalPositionOfTheContentKind)) {
				String res = dcpField[theoricalPositionOfTheContentKind];
				res = res.split("-")[0];
				for(MediaType mediaType : MediaType.values()){
					// Containment is checked against the codes with case kept. For example,
					// SomeTitle_TLR-2_EN gives TLR-2, then TLR, which matches TRAILER.
					if(res.contains(mediaType.getCode())){
						return mediaType;
					}
				}
				
				// Falls back to prefix matching on the whole field, including any text after a
				// hyphen.
				return parseContentKind(dcpField[theoricalPositionOfTheContentKind]);
			}else {
				return UNDEFINED;
			}
		} catch (Exception e) {
			return UNDEFINED;
		}
	}
}
