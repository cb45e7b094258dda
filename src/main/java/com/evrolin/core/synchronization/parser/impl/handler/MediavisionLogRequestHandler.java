/*
 * Builds a LogRequestInfo from a LogPlaylist document. startElement checks the root tag and
 * creates the result. endElement holds each composition's id and name in fields until its
 * Composition tag closes, then stores them in the result's map. The start and end dates are read
 * as days and passed through DateUtils.dayToCinemaDayFrontier.
 */
package com.evrolin.core.synchronization.parser.impl.handler;

import com.evrolin.core.reporting.parsing.LogRequestInfo;
import com.evrolin.core.synchronization.parser.impl.AbstractHandler;
import com.evrolin.core.util.DateUtils;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MediavisionLogRequestHandler extends AbstractHandler<LogRequestInfo> {
	
	/** Root tag that must be present in the parsed file */
	private static final String MDV_LOGREQUEST_ROOT_TAG = "LogPlaylist";
	
	/** Tag containing content info */
	private static final String MDV_LOGREQUEST_COMPOSITION_TAG = "Composition";
	
	/** Tage where is the uuid of the asset */
	private static final String MDV_LOGREQUEST_UUID_TAG = "CompositionPlaylistId";
	
	private static final String MDV_LOGREQUEST_NAME_TAG = "AnnotationText";
	
	/** Played from date */
	private static final String MDV_LOGREQUEST_STARTDATE_TAG = "ShowPlaylistNotValidBefore";
	
	/** Played until date */
	private static final String MDV_LOGREQUEST_ENDDATE_TAG = "ShowPlaylistNotValidAfter";
		
	/** date formatter */
	private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");
	
	/** True if we try to parse the root tag */
	private boolean isRoot = true;	
	
	/** Current found uuid */
	private Uuid uuid;
	/** Corresponding name */
	private String name;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(isRoot) {
			if(!MDV_LOGREQUEST_ROOT_TAG.equals(localName)) {
				throw new SAXException("root tag is not " + MDV_LOGREQUEST_ROOT_TAG);
			}
			else {
				result = new LogRequestInfo();
				// The LinkedHashMap keeps compositions in document order. A repeated uuid replaces
				// the stored name but keeps its first position.
				result.setRequestedContents(new LinkedHashMap<Uuid, String>());
			}
		}
		// Cleared after the first element, so only the first tag is checked against the root name.
		isRoot = false;
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if(MDV_LOGREQUEST_STARTDATE_TAG.equals(localName)) {
			try {
				// A day such as "2015-03-20" is parsed and passed on with true for the start
				// bound. Unparsable text aborts the whole parse.
				result.setNotValidBefore(DateUtils.dayToCinemaDayFrontier(dateFormat.parse(getNodeText()), true));
			} catch (ParseException e) {
				throw new SAXException(e);
			}
		}
		else if(MDV_LOGREQUEST_ENDDATE_TAG.equals(localName)) {
			try {
				// Same as the start date, but with false for the end bound.
				result.setNotValidAfter(DateUtils.dayToCinemaDayFrontier(dateFormat.parse(getNodeText()), false));
			} catch (ParseException e) {
				throw new SAXException(e);
			}
		}
		else if(MDV_LOGREQUEST_COMPOSITION_TAG.equals(localName)) {
			// A Composition without a CompositionPlaylistId is dropped. The name may still be null
			// if no AnnotationText came first.
			if(uuid != null) {
				result.getRequestedContents().put(uuid, name);
			}
			// Reset so one composition's id or name cannot carry over into the next.
			uuid = null;
			name = null;
		}
		else if(MDV_LOGREQUEST_UUID_TAG.equals(localName)) {
			try {
				uuid = Uuid.getUuidFromUrn(getNodeText());
			} catch (UuidException e) {
				throw new SAXException(e);
			}
		}
		else if(MDV_LOGREQUEST_NAME_TAG.equals(localName)) {
			name = getNodeText();
		}
		// Cleared after every element so the next element's text starts empty.
		clearNodeText();
	}

}
