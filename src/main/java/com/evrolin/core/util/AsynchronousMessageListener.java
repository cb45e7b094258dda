package com.evrolin.core.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.jms.Message;
import javax.jms.MessageListener;

/**
 * Hands each message to a pool thread so the JMS delivery thread returns at once. Messages may be
 * handled concurrently and out of order, so handleMessage must allow that.
 */
public abstract class AsynchronousMessageListener implements MessageListener {

	/**
	 * Optimisation de réaction lors de réception de message hors du thread
	 * jms, permet de libérer l'appelant jms
	 * 
	 */
	private class JMSMessageReceiver implements Runnable {
		private final Message messageToHandle;
		private JMSMessageReceiver(Message message) {
			this.messageToHandle = message;
		}

		public void run() {
			handleMessage(this.messageToHandle);
		}
	}

	/**
	 * A cached pool creates threads as needed and reuses idle ones.
	 */
	private final Executor executor = Executors.newCachedThreadPool();

	/**
	 * Appelé par JMS, démarre un thread pour appeler la méthode
	 * handleMessage()
	 * 
	 * @param msg
	 */
	public void onMessage(Message msg) {
		this.executor.execute(new JMSMessageReceiver(msg));
	}
	

	public abstract void handleMessage(Message message);

}
