package com.evrolin.core.commoreAdapter;

/**
 * Holds static helpers only; the private constructor prevents instances.
 */
public class CommoreUtil {
	
	// -----------------------------------------------------------------------------
	// Construction
	// -----------------------------------------------------------------------------
	private CommoreUtil(){
		// Do nothing
	}

	// -----------------------------------------------------------------------------
	// Static methods
	// -----------------------------------------------------------------------------
	/**
	 * Convert the class name into a commore class name.
	 *
	 * @param classNameToConvert The class name to convert
	 * @return String The converted class name.
	 */
	public static String classNameToCommoreClassName(String classNameToConvert) {
		// Same conversion as CommoreUtils: "class a.b.C" becomes "a::b::C". A null argument throws
		// NullPointerException.
		return classNameToConvert.replace("class ", "").replace(".", "::");
	}
}
