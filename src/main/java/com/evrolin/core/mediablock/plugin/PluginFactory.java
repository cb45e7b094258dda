package com.evrolin.core.mediablock.plugin;

/**
 * Factory to get plugin instance
 */
public class PluginFactory extends GeneralFactory{
	
	// Own singleton: the inherited instance is a plain GeneralFactory
	private static PluginFactory pluginInstance = new PluginFactory();
	
	public static PluginFactory getInstance(){		
		return pluginInstance;
	}
		
	/**
	 * The loaded class must implement IPlugin, or the cast throws ClassCastException.
	 */
	public IPlugin getPluginByName(String name) throws Exception {
		
		return (IPlugin) super.getClassByName(name);
	}	
	
}
