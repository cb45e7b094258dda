/*
 * Converts between dom4j and W3C DOM documents and parses XML text or files into dom4j documents.
 * parse(String) first normalizes the text, stripping leading characters, some namespace
 * declarations and element prefixes, and rewriting entities, then reads it with a SAXReader that
 * does not fetch external entities or DTDs; the W3C path builds its own DocumentBuilder with the
 * same settings and skips that normalizing.
 */
package com.evrolin.core.util;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.filetransfer.util.TransferUtils;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.DOMReader;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public abstract class XMLUtils {

	private XMLUtils() {
	};
	
	private static Logger logger = Logger.getLogger(XMLUtils.class);
	
	public static Document convertDocument(org.w3c.dom.Document xmlDocument) {
		DOMReader reader = new DOMReader();
		return reader.read(xmlDocument);
	}

	/**
	 * Round-trips through text: the dom4j tree is serialized and reparsed, and a parse failure is
	 * logged and yields null.
	 */
	public static org.w3c.dom.Document convertDocument(Document xmlDocument) {
		String s = xmlDocument.asXML();
		
		try {
			return getW3CDoc(s);
		} catch (Exception e) {
			logger.error(e);
			return null;
		}
	}

	/**
	 * Any failure, including a read or parse error, returns false rather than throwing.
	 */
	public static boolean checkRootNodeName(File xmlFile, String rootName) {
		try {
			return checkRootNodeName(parse(xmlFile), rootName);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean checkRootNodeName(String xmlContent, String rootName) {
		try {
			return checkRootNodeName(parse(xmlContent), rootName);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean checkRootNodeName(Document xmlDocument, String rootName) {
		return xmlDocument.getRootElement().getName().equals(rootName);
	}
	
	public static org.w3c.dom.Document getW3CDoc(File xmlFile) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db = dbf.newDocumentBuilder();

		return db.parse(xmlFile);
	}
	
	public static org.w3c.dom.Document getW3CDoc(String xmlContent) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder db = dbf.newDocumentBuilder();

		
		return db.parse(new InputSource(new StringReader(xmlContent)));
	}

	public static Document parse(File file) throws DocumentException, IOException, UnexpectedInputException {
		long l = System.currentTimeMillis();
		String xmlContent = TransferUtils.getStringContentFromUrl(file.toURI().toURL());
		// The logged time covers only reading the file, not the parse below.
		logger.debug("parsing of " + file.getName() + " take :" + (System.currentTimeMillis() - l) + " ms to execute");
		return parse(xmlContent);
	}

	public static Document parse(String xmlContent) throws DocumentException {
		// Drops everything before the first '<', such as whitespace or a byte order mark, so the
		// reader sees markup first.
		xmlContent = xmlContent.replaceAll("^[^<]*", "");
		
		// Removes the am declaration and the default namespace and strips the am, cpl, ds, etm and
		// lr prefixes from start and end tags, so elements are matched by local name; attribute
		// prefixes are left as they are.
		xmlContent = xmlContent.replaceAll("xmlns:am=\"[^\"]*\"","");
		xmlContent = xmlContent.replaceAll("(</?)am:","$1");
		xmlContent = xmlContent.replaceAll("(</?)cpl:","$1");
		xmlContent = xmlContent.replaceAll("xmlns=\"[^\"]*\"","");
		xmlContent = xmlContent.replaceAll("(</?)ds:","$1");
		xmlContent = xmlContent.replaceAll("(</?)etm:","$1");
		xmlContent = xmlContent.replaceAll("(</?)lr:","$1");
		
		// the entities of XML itself stay entities, the HTML ones become characters
		xmlContent = xmlContent.replaceAll("&(lt|gt|quot|apos|amp);", "&amp;$1;");
		xmlContent = StringEscapeUtils.unescapeHtml(xmlContent);
		// Example: "&eacute; &lt;" becomes "&eacute; &amp;lt;", then "é &lt;"; any "&" left that
		// does not start one of the five XML entities is escaped as "&amp;", so stray ampersands
		// do not break the parse.
		xmlContent = xmlContent.replaceAll("&(?!(lt|gt|quot|apos|amp);)", "&amp;");
	
		return createSAXReader().read(new InputSource(new StringReader(xmlContent)));
	}

	private static SAXReader createSAXReader() throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// Do not resolve external entities or DTDs
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			// Wrapped so that callers of parse only have to handle DocumentException.
			throw new DocumentException(e);
		}
		return reader;
	}
}
