package com.evrolin.core.synchronization.parser.impl;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Helper class for all SAX Handlers. This class contains methods 
 * for easier access to <code>&lt;node&gt;text&lt;/node&gt;</code> values,
 * and a field to return parsed value when the <code>endDocument</code>
 * is reached 
 * 
 * @see DefaultHandler
 */
public abstract class AbstractHandler<E> extends DefaultHandler {
	
	private StringBuilder nodeText = new StringBuilder();
	
	/**
	 * Returned value of this parser <code>result</code>
	 * will be initialized by subclass 
	 */
	protected E result;
	
	public AbstractHandler() {
		clearNodeText();
	}
	
	/**
	 * Returns parsed value of this handler when 
	 * end document is reached. If parsing error occured
	 * this value should be set to <code>null</code> to
	 * mark this file as not readable
	 */
	public E get() {
		return result;
	}
	

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// SAX may deliver one text node in several chunks, so text is appended rather than
		// replaced. Subclasses must call clearNodeText between nodes or texts run together.
		this.nodeText.append(ch, start, length);
	}

	public String getNodeText() {
		// Trimmed, so whitespace-only content gives an empty string.
		return this.nodeText.toString().trim();
	}
	
	public void clearNodeText() {
		this.nodeText = new StringBuilder();
	}
	
}
