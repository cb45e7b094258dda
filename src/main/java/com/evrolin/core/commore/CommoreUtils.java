package com.evrolin.core.commore;

/**
 * Class for commore conversion.<br>
 * <strong>Commore only</strong>
 */
public abstract class CommoreUtils {


	/*
	 * PRIVATE CONSTRUCTOR
	 */
	private CommoreUtils(){
		/**
		 * Do nothing
		 */
	}
	
	//
	// Commore services name
	//
	/** The planning generator name */
	public static final String PLANNING_GENERATOR_SERVICE_NAME = "PlanningGenerator";

	/** The ressource lister name */
	public final static String RESOURCE_LISTER_SERVICE_NAME = "ResourceLister";

	/** The automation notifier name */
	public static final String AUTOMATION_NOTIFIER_SERVICE_NAME = "AeNotifier";
	
	/** The dolby plugin name */
	public static final String DOLBY_PLUGIN_SERVICE_NAME = "DolbyPlugin";
	
	/** The display board configuration dispatcher name */
	public static final String DISPLAY_BOARDS_CONFIGURATION_DISPATCHER_SERVICE_NAME = "DisplayBoardConfigurationDispatcher";
	

	// ===========================================================================
	// Commore methods
	// ===========================================================================

	/**
	 * Convert the class name into a commore class name.
	 * 
	 * @param classNameToConvert The class name to convert
	 * @return String The converted class name.
	 */
	public static String classNameToCommoreClassName(String classNameToConvert) {
		// Turns the Class.toString() form into the commore form. For example, "class
		// com.evrolin.core.Rate" becomes "com::evrolin::core::Rate". Every "class " and every dot
		// is replaced. A null argument throws NullPointerException.
		return classNameToConvert.replace("class ", "").replace(".", "::");
	}

}
