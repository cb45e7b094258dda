package com.evrolin.core.synchronization.parser.impl;

import com.evrolin.core.synchronization.parser.FileParser;

import java.io.InputStream;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Abstract {@link FileParser} implementations for XML
 * based files like CPL, PKL, AssetMap, ...<br/>
 * Subclasses of this parser must provide an instance
 * of their own implementations of {@link AbstractHandler},
 * that are then use by the {@link SAXParser} to parse
 * the src InputStream.
 * 
 * @see AbstractHandler
 * @see FileParser
 */
public abstract class XMLFileParser<E, H extends AbstractHandler<E>> extends FileParser<E> {
	
	private SAXParserFactory saxFactory;
	
	public XMLFileParser() {
		saxFactory = SAXParserFactory.newInstance();
		try {
			saxFactory.setValidating(false);
			saxFactory.setNamespaceAware(true);
			saxFactory.setXIncludeAware(false);
			// Both features share one try. If one throws, the features after it are never set, so
			// the order decides which protections remain.
			saxFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
			saxFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (Exception e) {
			// Features not supported by the parser implementation are skipped
		}
	}
	
	protected abstract H getHandler();
	
	@Override
	public E parse(InputStream stream) throws Exception {
		// A fresh handler per call, since a handler keeps text and result between callbacks.
		H handler = getHandler();
		SAXParser parser = getSAXParser();
		
		try {
			parser.parse(stream, handler);
		} catch (Exception e) {
			// Errors propagate only when the handler already produced a result. Otherwise parse
			// returns null, which callers treat as unreadable.
			if (handler.get() != null) {
				// Without a result the error is swallowed and
				// null is returned to mark the file as not readable
				throw e;
			}
		}
		
		return handler.get();
	}
	
	@Override
	public Pattern getMatcher() {
		// Default matcher for all XML file
		return Pattern.compile(".*\\.xml", Pattern.CASE_INSENSITIVE);
	}

	/**
	 * Gets a new SAXParser from this object
	 * {@link SAXParserFactory} 
	 */
	protected synchronized 
	SAXParser getSAXParser() throws ParserConfigurationException, SAXException {
		return saxFactory.newSAXParser();
	}
}
