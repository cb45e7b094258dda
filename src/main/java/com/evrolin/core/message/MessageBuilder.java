/*
 * Fills a given JMS Message from a subject object, or refuses it with
 * UnsupportedOperationException.
 */
package com.evrolin.core.message;

import javax.jms.JMSException;
import javax.jms.Message;

public interface MessageBuilder {

    public void buildMessage(Message message, Object subject) throws UnsupportedOperationException, JMSException;

}
