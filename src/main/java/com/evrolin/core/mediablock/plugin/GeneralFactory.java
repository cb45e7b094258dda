package com.evrolin.core.mediablock.plugin;

import java.lang.reflect.Constructor;

/**
 * Factory to get plugin instance
 */
public class GeneralFactory {
	
	/**
	 * Created eagerly when the class loads; the protected constructor lets subclasses build their
	 * own instance.
	 */
	static GeneralFactory instance = new GeneralFactory();
	
	protected GeneralFactory() {
	}
	
	public static GeneralFactory getInstance(){		
		return instance;
	}

	
	
	/**
	 * Instantiate the plugin class.<br>
	 * The plugin class must have only empty constructor.
	 * @param name Name of the plugin to instantiate
	 * @return An instanced class
	 * @throws Exception Bad number of constructor for this plugin
	 * @throws Exception No constructor for this plugin
	 */
	public Object getClassByName(String name) throws Exception {
		
		// The plugin class must be visible to the class loader that loaded this factory.
		ClassLoader cl = getClass().getClassLoader();	
		Class<?> c = cl.loadClass(name);

		// getConstructors lists only public constructors; exactly one must exist, and it must take
		// no arguments.
		Constructor[] cs = c.getConstructors();

		if(cs == null) {
			throw new Exception("No constructor for this plugin -> "+name);
		} else if(cs.length != 1) {
			throw new Exception("Bad number of constructors for this plugin -> "+name);
		}

		return cs[0].newInstance();
	}

}
