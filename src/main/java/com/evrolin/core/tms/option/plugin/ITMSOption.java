package com.evrolin.core.tms.option.plugin;

import com.evrolin.core.plugin.exception.PluginException;

/**
 * This interface is like a thread. Once initialized, the start() method have to launch a thread
 * that will run until the stop() method is called. Only one startup() method should be listen 
 * so some synchronized locks have to be applied. ( one run per plugin instanciation )
 */
public interface ITMSOption {

	/**
	 * Called when a option plugin is initialised. All parameters to run the application should be given.
	 * @param pluginParameters Determined parameters by the plugin writter wich are given to a plugin initialisation
	 * @throws PluginException If a plugin fail when the initialisation error happened
	 */
	void initialise(String pluginParameters) throws PluginException;

	/**
	 * Called each time the plugin is started. The plugin should be runnable several
	 * time within a stop/start procedure.
	 * @throws PluginException
	 */
	void start() throws PluginException;

	/**
	 * Called each time the plugin is stopped. The plugin resources (socket,...) should be released there.
	 * @throws PluginException
	 */
	void stop() throws PluginException;
}
