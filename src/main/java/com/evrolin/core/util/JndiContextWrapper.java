/*
 * Builds, once and lazily, the JNDI context through which JmsUtils reaches the ActiveMQ broker,
 * and caches it in a static field. The provider URL comes from communication-utils.properties on
 * the thread's context class loader, and the factory and topic names come from JmsUtils constants.
 */
package com.evrolin.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class JndiContextWrapper {
	/**
	 * Stays null until an initContext call succeeds; a failed build leaves it null, so the next
	 * getContext call tries again.
	 */
	private static Context jndiContext = null;
	private static Logger logger = Logger.getLogger(JndiContextWrapper.class);
	
	public static synchronized Context getContext() throws NamingException {
		if ( jndiContext == null ) {
			jndiContext = initContext();
		}
		return jndiContext;
	}
	
	private static Context initContext() throws NamingException {
		Properties props = new Properties();
		InputStream ips = null;
		
		try {
			ips = Thread.currentThread().getContextClassLoader().getResourceAsStream("communication-utils.properties");
			props.load(ips);			
		} catch (IOException e) {
			logger.error("[JndiContextWrapper.initContext()] unable to load communication-utils.properties", e);
			NamingException namingException = new NamingException("unable to load communication-utils.properties");
			namingException.setRootCause(e);
			throw namingException;
		} finally {
			IOUtils.closeQuietly(ips);
		}
		
		Hashtable<String, String> param = new Hashtable<String, String>();
		param.put( Context.INITIAL_CONTEXT_FACTORY, "org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        
		param.put(Context.PROVIDER_URL, props.getProperty("automation.activemq.server"));
		param.put("connectionFactoryNames", JmsUtils.SAMPLE_FACTORY + "," + JmsUtils.TOPICCONFAC + "," + JmsUtils.QUEUECONFAC);
		
		// Maps each topic name to itself in the environment, which JmsUtils.getTopicName reads
		// back.
		for(String topic : JmsUtils.TOPICS) {
			param.put(topic, topic);
		}
		
		return new InitialContext(param);
	}
}
