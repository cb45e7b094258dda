/*
 * Gathers the JMS names the program shares and fetches JMS objects by JNDI lookup. Every lookup
 * goes through jndiLookup to the single context cached by JndiContextWrapper, which registers the
 * factory names and each TOPICS entry defined here. The getters differ on failure: some log and
 * return null, others propagate NamingException or JMSException, and getOrCreateTopic falls back
 * on creating the topic from the caller's session.
 */
package com.evrolin.core.util;

import java.util.Arrays;
import java.util.List;

import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.QueueConnectionFactory;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

public abstract class JmsUtils {
	/**
	 * JndiContextWrapper lists QUEUECONFAC, TOPICCONFAC and SAMPLE_FACTORY as the context's
	 * connectionFactoryNames, so these values and that list must stay in step.
	 */
	public static final String QUEUECONFAC = "QueueConnectionFactory";
	public static final String TOPICCONFAC = "TopicConnectionFactory";

	public static final String SAMPLE_FACTORY = "connectionFactory";
	
	public static final String TOPIC_TMS = "Evrolin.TMS.EventsTopic";
	public static final String TOPIC_ACTION = "Evrolin.AutomationEngine.Action";
	public static final String TOPIC_SCHEDULE = "Evrolin.tms.scheduleTopic";
	public static final String TOPIC_PLAYLIST = "Evrolin.tms.playlistTopic";
	public static final String TOPIC_MONITORING = "Evrolin.tms.monitoringTopic";
	
	
	public static final String TOPIC_THIRDPARTY_DISPLAYBOARDS = "Evrolin.tms.thirdParty.displayboards";
	public static final String TOPIC_THIRDPARTY_PLANNING = "Evrolin.tms.thirdParty.planningTopic";
	public static final String TOPIC_THIRDPARTY_MONITORING = "Evrolin.tms.thirdParty.monitoringTopic";
	public static final String TOPIC_INTERNAL_EURO_INTERACTIF = "Evrolin.euro.interactif";
	
	/**
	 * Each entry is put into the JNDI environment mapped to itself, so a new topic constant must
	 * be added here to be registered. Arrays.asList makes the list fixed-size, so add and remove
	 * throw.
	 */
	public static final List<String> TOPICS = Arrays.asList(new String[]{TOPIC_TMS,
																		TOPIC_ACTION,
																		TOPIC_SCHEDULE,
																		TOPIC_PLAYLIST, TOPIC_MONITORING, 
																		TOPIC_THIRDPARTY_DISPLAYBOARDS,
																		TOPIC_THIRDPARTY_PLANNING,
																		TOPIC_THIRDPARTY_MONITORING,
																		TOPIC_INTERNAL_EURO_INTERACTIF});
	
	public static final String ID_PARAM = "ID";
	public static final String TYPE_PARAM = "TYPE";
	
	public static final String DISPLAY_BOARD_CONFIGURATION_CHANGED_MESSAGE_ID = "DISPLAY_BOARD_CONFIGURATION_CHANGED";
	
	/*
	 * EuroInteractif 
	 */
	public static final String EURO_INTERACTIF_NEW_FILE_MESSAGE_ID = "EURO_INTERACTIF_NEW_FILE";

	/*
	 * Planning
	 */
	public static final String PLANNING_CURRENT_DAY_MESSAGE_ID = "PLANNING_CURRENT_DAY";

	
	/*
	 * Monitoring
	 */
	public static final String CONTENT_PARAM = "CONTENT";
	
	/*
	 * Automation
	 */
	public static final String AUDITORIUM_NUM_PARAM = "AUDITORIUM.NUM";
	public static final String SHOW_BEGIN_IN_PARAM = "SHOW.BEGIN.IN";
	public static final String MOVIE_BEGIN_IN_PARAM = "MOVIE.BEGIN.IN";
	public static final String MOVIE_END_IN_PARAM = "MOVIE.END.IN";
	public static final String MOVIE_TITLE_PARAM = "MOVIE.TITLE";
	public static final String MOVIE_VERSION_PARAM = "MOVIE.VERSION";
	public static final String MOVIE_RESTRICTION_PARAM = "MOVIE.RESTRICTION";
	
	public static final String SHOW_SOON_MESSAGE_ID = "SHOW_SOON";
	public static final String SHOW_STARTED_MESSAGE_ID = "SHOW_STARED";
	public static final String MOVIE_SOON_MESSAGE_ID = "MOVIE_SOON";
	public static final String MOVIE_STARTED_MESSAGE_ID = "MOVIE_STARTED";
	public static final String MOVIE_END_SOON_MESSAGE_ID = "MOVIE_END_SOON";
	public static final String SHOW_END_MESSAGE_ID = "SHOW_END";

	public static final String SHOW_POSITION_PARAM = "SHOW_POSITION";
	public static final String NEXT_SHOW_OVERLAPPED = "NEXT_SHOW_OVERLAPPED";
	public static final String SHOW_START_TIME_PARAM = "SHOW_START_TIME";
	

	private static Logger logger = Logger.getLogger(JmsUtils.class);
	
	private JmsUtils() {
	}
	
	/**
	 * The first call triggers the one-time build of the shared context, so even a valid name can
	 * fail with NamingException if communication-utils.properties cannot be loaded.
	 */
	private static Object jndiLookup(String name) throws NamingException {
		return JndiContextWrapper.getContext().lookup(name);
	}
	
	/**
	 * Returns null instead of throwing when the lookup fails, so callers must check the result; a
	 * wrongly typed bound object still throws ClassCastException.
	 */
	public static TopicConnectionFactory getTopicConnectionFactory() {
		TopicConnectionFactory result = null;
		
		try {
			result = (TopicConnectionFactory) jndiLookup(TOPICCONFAC);
		} catch (NamingException e) {
			logger.error("Fail of the JNDI lookup of the following topicConnectionFactory : " + TOPICCONFAC +
					" this value is hardcoded and is not supposed to change. Check the config ?");
		}
		
		return result;
	}
	
	public static QueueConnectionFactory getQueueConnectionFactory() throws NamingException {
		return (QueueConnectionFactory) jndiLookup(QUEUECONFAC);
	}
	
	public static ConnectionFactory getStandartConnectionFactory() throws NamingException {
		return (ConnectionFactory) jndiLookup(SAMPLE_FACTORY);
	}

	private static Destination getDestination(String destination) throws NamingException {
		return (Destination) jndiLookup(destination);
	}
	
	/**
	 * Any lookup failure, including a ClassCastException when the bound object is not a Topic, is
	 * logged and leaves toReturn null, so the session then creates the topic; only that creation
	 * throws JMSException out of this method.
	 */
	public static Topic getOrCreateTopic(String name,TopicSession session) throws JMSException {
		/*
		 * When the JNDI lookup finds no topic, fall back on creating it from the session
		 */
		Topic toReturn = null;
		logger.debug("[getOrCreateTopic] name : "+name +" sessions "+session);
		
		try{
			toReturn = (Topic) getDestination(name);
		} catch (NamingException e) {
			logger.warn("[getOrCreateTopic] NamingException while getting this topic: "+e.getMessage() + " : "+ e.getCause());
		} catch (Exception e) {
			logger.error("[getOrCreateTopic]",e);
		}
		
		return toReturn==null?session.createTopic(name):toReturn;
	}
	
	
	/**
	 * Lookup only, never creates: a null or empty name, or any lookup failure, gives null after a
	 * log line, so callers must null-check.
	 */
	public static Topic getTopic(String name) throws JMSException {
		
		if(name == null || name.isEmpty()){
			logger.warn("null object passed. No topic can be retrived");
			return null;
		}
		
		Topic toReturn = null;
		logger.debug("[getTopic] name : "+name);
		
		try{
			toReturn = (Topic) getDestination(name);
		} catch (NamingException e) {
			logger.warn("[getTopic] NamingException while getting this topic: "+e.getMessage() + " : "+ e.getCause());
		} catch (Exception e) {
			logger.error("[getTopic]",e);
		}
		
		return toReturn;
	}
	
	/**
	 * Propagates both lookup and creation failures; the caller owns the returned connection and
	 * must close it, and JMS delivers to consumers only after start() is called.
	 */
	public static TopicConnection getTopicConnection() throws JMSException, NamingException {
		return ((TopicConnectionFactory) jndiLookup(TOPICCONFAC)).createTopicConnection();
	}
	
	/**
	 * Reads a value from the JNDI environment rather than looking up a bound object; because
	 * JndiContextWrapper maps every TOPICS entry to itself, getTopicName(TOPIC_TMS) gives
	 * "Evrolin.TMS.EventsTopic", while an unknown key or any failure gives null.
	 */
	public static String getTopicName(String propertyName) {
		
		String toReturn = null;
		try {
			toReturn = (String) JndiContextWrapper.getContext().getEnvironment().get(propertyName);
		} catch (Exception e) {
			logger.error("[getTopicName] unable to read the property " + propertyName, e);
		}

		return toReturn;
	}

}
