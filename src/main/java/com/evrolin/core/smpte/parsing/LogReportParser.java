/*
 * Reads a media block log report XML into a LogReport in one streaming SAX pass. The File, String
 * and byte array overloads each open a stream and hand it to the InputStream overload. That
 * overload builds a namespace-aware parser and one LogReportHandler per call. The handler keeps a
 * stack of open element local names and a stack of open log records. It routes each text chunk, by
 * the current element and its ancestors, to a report field, to the innermost record, or to a
 * certificate buffer. Records are collected in document order and attached when the document ends,
 * and each completed certificate is Base64-decoded into a report signature.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.mediablock.logs.EventSubType;
import com.evrolin.core.mediablock.logs.EventType;
import com.evrolin.core.mediablock.logs.LogRecord;
import com.evrolin.core.mediablock.logs.LogRecordError;
import com.evrolin.core.mediablock.logs.LogReport;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;
import com.sun.org.apache.xerces.internal.impl.dv.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LogReportParser {

	/**
	 * Logger instance.
	 */
	private static final Logger logger = Logger.getLogger(LogReportParser.class);

	/**
	 * These are element local names; because the parser is namespace-aware, prefixes play no part
	 * in the handler's comparisons.
	 */
	private static final String REPORT_DATE = "reportDate";

	private static final String LOG_RECORD_ELEMENT = "LogRecordElement";

	private static final String LOG_RECORD_ELEMENT_HEADER = "LogRecordHeader";

	private static final String LOG_RECORD_ELEMENT_EVENT_ID = "EventID";

	private static final String LOG_RECORD_ELEMENT_EVENT_TYPE = "EventType";

	private static final String LOG_RECORD_ELEMENT_CONTENT_ID = "contentId";

	private static final String LOG_RECORD_ELEMENT_TIMESTAMP = "TimeStamp";

	private static final String LOG_RECORD_ELEMENT_BODY = "LogRecordBody";

	private static final String LOG_RECORD_ELEMENT_EVENT_SUBTYPE = "EventSubType";

	private static final String LOG_RECORD_ELEMENT_EXCEPTIONS = "Exceptions";

	private static final String LOG_RECORD_ELEMENT_EXCEPTIONS_PARAMETER = "Parameter";

	private static final String LOG_RECORD_ELEMENT_EXCEPTIONS_NAME = "Name";

	private static final String SEQUENCE_LENGTH = "SequenceLength";

	private static final String SIGNATURE = "Signature";

	private static final String SIGNATURE_KEY_INFO = "KeyInfo";

	private static final String X509DATA = "X509Data";

	private static final String X509CERTIFICATE = "X509Certificate";

	/**
	 * Allows to parse the XML report log the file provided.
	 * 
	 * @param logReportFile
	 *            the XML log report file
	 * @return the content of the report log
	 * @throws UnexpectedInputException
	 *             if the provided file could not be parsed.
	 * @throws IOException
	 *             if the reading of the log report file goes into error.
	 */
	public static LogReport parse(File logReportFile) throws UnexpectedInputException, IOException {
		// The stream is closed here after parsing, whether parsing succeeds or throws.
		try (InputStream stream = new FileInputStream(logReportFile)) {
			return parse(stream);
		}
	}

	/**
	 * Allows to parse the XML report log content provided.
	 * 
	 * @param xmlContent
	 *            the XML log report content
	 * @return the content of the report log
	 * @throws UnexpectedInputException
	 *             if the provided content could not be parsed.
	 */
	public static LogReport parse(String xmlContent) throws UnexpectedInputException {
		try {
			// getBytes with no argument encodes the text with the platform default charset before
			// the parser decodes the bytes again.
			InputStream bais = new ByteArrayInputStream(xmlContent.getBytes());
			// An IOException from the parser is wrapped, so this overload declares only
			// UnexpectedInputException.
			return parse(bais);
		} catch (IOException e) {
			throw new UnexpectedInputException(e);
		}
	}

	/**
	 * Allows to parse the XML report log on the byte array provided.
	 * 
	 * @param xmlContent
	 *            The XML log report file to parse.
	 * @return the log report information represented
	 * @throws UnexpectedInputException
	 *             if the provided file could not be parsed.
	 */
	public static LogReport parse(byte[] xmlContent) throws UnexpectedInputException {
		try {
			InputStream bais = new ByteArrayInputStream(xmlContent);
			// An IOException is wrapped the same way as in the String overload.
			return parse(bais);
		} catch (IOException e) {
			throw new UnexpectedInputException(e);
		}
	}

	/**
	 * Allows to parse the XML report log on the input stream provided.
	 * 
	 * @param xmlInputStream
	 *            The XML log report file to parse.
	 * @return the log report information represented
	 * @throws UnexpectedInputException
	 *             if the provided file could not be parsed.
	 */
	public static LogReport parse(InputStream xmlInputStream) throws UnexpectedInputException, IOException {
		// The caller owns the stream, which is not closed here. IOException from reading passes
		// through unchanged, while configuration and SAX errors are wrapped.
		LogReport logReport = null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			// No external entities or DTDs are resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser saxParser = factory.newSAXParser();
			LogReportParser lrp = new LogReportParser();
			// The handler is an inner class, so it needs an enclosing LogReportParser instance,
			// created just above.
			LogReportHandler handler = lrp.new LogReportHandler();
			saxParser.parse(xmlInputStream, handler);
			// By the time parse returns, endDocument has run, so the records are already attached
			// to the report.
			logReport = handler.getLogReport();
		} catch (ParserConfigurationException e) {
			throw new UnexpectedInputException("A configuration error prevented the XML document to be parsed", e);
		} catch (SAXException e) {
			throw new UnexpectedInputException("The XML document provided could not be parsed.", e);
		}
		return logReport;
	}

	/**
	 * This handler will perform the parsing of the XML file.
	 */
	private class LogReportHandler extends DefaultHandler {

		/**
		 * Each handler owns its formatter, and so does each parse call; it serves the report date
		 * and every record timestamp.
		 */
		private final SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

		/**
		 * Resulting log report generated by the parsing process.
		 */
		private LogReport logReport = new LogReport();

		/**
		 * Resulting log records list.
		 */
		private List<LogRecord> logRecords = new ArrayList<LogRecord>();

		/**
		 * Elements stacked during the parsing of the document.
		 */
		private Stack<String> elementStack = new Stack<String>();

		/**
		 * Objects that are currently parsed.
		 */
		private Stack<LogRecord> objectStack = new Stack<LogRecord>();

		/**
		 * Created when a qualifying X509Certificate element opens and decoded when it closes; it
		 * stays null if no such element appears.
		 */
		private StringBuilder currentSignature;

		public LogReport getLogReport() {
			return logReport;
		}

		@Override
		public void endDocument() throws SAXException {
			// Records were filled in place during parsing, so the whole list is handed over once
			// at the end.
			logReport.addLogRecordList(logRecords);
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// The push happens before the checks, so within this method currentElementParent() is
			// the parent of the element just opened.
			elementStack.push(localName);

			if (LOG_RECORD_ELEMENT.equals(localName)) {
				LogRecord logRecord = new LogRecord();
				// Each record starts as NOERROR; a Name inside Exceptions/Parameter in its body
				// can replace that value.
				logRecord.setError(LogRecordError.NOERROR);
				// The same object is pushed for the text handlers and added to the result list, so
				// text seen later updates the record that is returned.
				objectStack.push(logRecord);
				logRecords.add(logRecord);
			} else if (X509CERTIFICATE.equals(localName) && X509DATA.equals(currentElementParent()) && SIGNATURE_KEY_INFO.equals(getCurrentElementParent(2))
					&& SIGNATURE.equals(getCurrentElementParent(3))) {
				currentSignature = new StringBuilder();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// The pop happens first, so below this line currentElement() is the closed element's
			// parent. That is why this certificate test sits one level higher than the one in
			// startElement.
			elementStack.pop();
			if (LOG_RECORD_ELEMENT.equals(localName)) {
				objectStack.pop();
			} else if (X509CERTIFICATE.equals(localName) && X509DATA.equals(currentElement()) && SIGNATURE_KEY_INFO.equals(currentElementParent())
					&& SIGNATURE.equals(getCurrentElementParent(2))) {
				// The text gathered in characters() is decoded and stored as one signature per
				// qualifying certificate element.
				logReport.addSignature(parseSignature(currentSignature.toString()));
			}
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// SAX may deliver one text node in several chunks. Each chunk is trimmed, and chunks
			// of only whitespace, such as indentation between elements, are dropped.
			String value = new String(ch, start, length).trim();
			if (value.length() == 0)
				return;

			// Each branch matches the current element and, where given, its ancestors. A parse
			// failure is logged at debug level and leaves the field unchanged.
			if (REPORT_DATE.equals(currentElement())) {
				try {
					logReport.setReportDate(parseDate(value));
				} catch (ParseException e) {
					logger.debug("The report date could not be parsed: " + value);
				}
			} else if (SEQUENCE_LENGTH.equals(currentElement())) {
				try {
					logReport.setNumberOfLogRecord(parseInteger(value));
				} catch (NumberFormatException e) {
					logger.debug("The number of log records could not be parsed: " + value);
				}
			} else if (LOG_RECORD_ELEMENT_EVENT_ID.equals(currentElement()) && LOG_RECORD_ELEMENT_HEADER.equals(currentElementParent())) {
				// peek relies on an enclosing LogRecordElement having pushed a record; header
				// fields always go to the innermost open record.
				LogRecord logRecord = objectStack.peek();
				try {
					logRecord.setEventId(parseUuid(value));
				} catch (UuidException e) {
					logger.debug("One event ID could not be converted as a UUID: " + value);
				}
			} else if (LOG_RECORD_ELEMENT_CONTENT_ID.equals(currentElement()) && LOG_RECORD_ELEMENT_HEADER.equals(currentElementParent())) {
				LogRecord logRecord = objectStack.peek();
				try {
					logRecord.setCplId(parseUuid(value));
				} catch (UuidException e) {
					logger.debug("One CPL ID could not be converted as a UUID: " + value);
				}
			} else if (LOG_RECORD_ELEMENT_TIMESTAMP.equals(currentElement()) && LOG_RECORD_ELEMENT_HEADER.equals(currentElementParent())) {
				LogRecord logRecord = objectStack.peek();
				try {
					logRecord.setProjectionDate(parseDate(value));
				} catch (ParseException e) {
					logger.debug("The log record timestamp could not be parsed: " + value);
				}
			} else if (LOG_RECORD_ELEMENT_EVENT_TYPE.equals(currentElement()) && LOG_RECORD_ELEMENT_HEADER.equals(currentElementParent())) {
				LogRecord logRecord = objectStack.peek();
				// An unknown event type comes back null and leaves the record's type as it was.
				EventType eventType = parseEventType(value);
				if (eventType != null)
					logRecord.setEventType(eventType);
			} else if (LOG_RECORD_ELEMENT_EVENT_SUBTYPE.equals(currentElement()) && LOG_RECORD_ELEMENT_BODY.equals(currentElementParent())) {
				LogRecord logRecord = objectStack.peek();
				try {
					EventSubType eventSubType = parseEventSubType(value);
					if (eventSubType != null)
						logRecord.setEventSubType(eventSubType);
				} catch (UnexpectedInputException e) {
					logger.debug("The event sub type could not be parsed: " + value);
				}
			} else if (LOG_RECORD_ELEMENT_EXCEPTIONS_NAME.equals(currentElement()) && LOG_RECORD_ELEMENT_EXCEPTIONS_PARAMETER.equals(currentElementParent())
					&& LOG_RECORD_ELEMENT_EXCEPTIONS.equals(getCurrentElementParent(2)) && LOG_RECORD_ELEMENT_BODY.equals(getCurrentElementParent(3))) {
				LogRecord logRecord = objectStack.peek();
				// An unknown error name yields null, which replaces the NOERROR default.
				logRecord.setError(parseLogRecordError(value));
			} else if (X509CERTIFICATE.equals(currentElement()) && X509DATA.equals(currentElementParent()) && SIGNATURE_KEY_INFO.equals(getCurrentElementParent(2))
					&& SIGNATURE.equals(getCurrentElementParent(3))) {
				// Trimmed chunks are appended with no separator, and the result is decoded when
				// the element ends.
				currentSignature.append(value);
			}
		}

		private String currentElement() {
			return elementStack.peek();
		}

		private String currentElementParent() {
			return getCurrentElementParent(1);
		}

		/**
		 * @param range
		 *            should be positive.
		 */
		private String getCurrentElementParent(int range) {
			// Returns null when the stack is too shallow, so ancestor checks near the root fail
			// rather than throw. For example, with the stack [Signature, KeyInfo, X509Data,
			// X509Certificate], range 3 reads index 4 - 3 - 1 = 0, which is Signature.
			if (elementStack.size() < range + 1)
				return null;
			return elementStack.get(elementStack.size() - range - 1);
		}

		private Date parseDate(String value) throws ParseException {
			String dateToParse = value;
			// For the 25-character form yyyy-MM-ddTHH:mm:ss+hh:mm, the character at index 22 is
			// the offset's colon. Dropping it gives +hhmm, which the Z pattern accepts; text of 23
			// characters or fewer is left as is.
			if (dateToParse.length() > 23) {
				String beginningOfDate = dateToParse.substring(0, 22);
				String endOfDate = dateToParse.substring(23);
				dateToParse = beginningOfDate + endOfDate;
			}
			return dateParser.parse(dateToParse);
		}

		private Integer parseInteger(String value) throws NumberFormatException {
			return Integer.parseInt(value);
		}

		private Uuid parseUuid(String value) throws UuidException {
			return Uuid.getUuidFromUrn(value);
		}

		private EventType parseEventType(String value) {
			try {
				// The text is upper-cased before lookup, so it matches a constant name in any
				// letter case.
				return EventType.valueOf(value.toUpperCase());
			} catch (IllegalArgumentException e) {
				logger.debug("The event type could not be parsed: " + value);
				return null;
			}
		}

		private EventSubType parseEventSubType(String value) throws UnexpectedInputException {
			// A failure in EventSubType.get reaches the caller as UnexpectedInputException, which
			// characters() logs.
			return EventSubType.get(value);
		}

		private LogRecordError parseLogRecordError(String value) {
			try {
				// Unlike event types, error names must match the constant names exactly, including
				// case.
				return LogRecordError.valueOf(value);
			} catch (IllegalArgumentException e) {
				logger.debug("The log record error could not be parsed: " + value);
				return null;
			}
		}

		private byte[] parseSignature(String value) {
			return Base64.decode(value);
		}
	}

}
