/*
 * Extracts the identifying fields of a KDM security message into a KDMInfos object. A file is read
 * whole as UTF-8 text, and that text is parsed into a dom4j Document through XMLUtils. The
 * Document overload then does the work: it checks the root element name, and reads each field from
 * the root by XPath. Missing mandatory nodes, and exceptions raised while reading them, end in an
 * IllegalArgumentException. A failure while reading the key IDs is only logged.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.mediablock.plugin.KDMInfos;
import com.evrolin.core.util.XMLUtils;
import com.evrolin.core.uuid.Uuid;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;

public abstract class KDMParser {

	private static final Logger logger = Logger.getLogger(KDMParser.class);

	/**
	 * Expected name of the root element; checkIfKDMFile rejects any document whose root has
	 * another name.
	 */
	private static final String KDM_ROOT_TAG = "DCinemaSecurityMessage";
	/**
	 * The leading // in these XPath expressions matches the element anywhere in the document, and
	 * selectSingleNode keeps only the first match.
	 */
	private static final String KDM_ID_TAG = "//MessageId";
	private static final String KDM_NAME_TAG = "//ContentTitleText";
	private static final String KDM_CPL_ID_TAG = "//CompositionPlaylistId";
	private static final String KDM_DATE_ValidBefore = "//ContentKeysNotValidBefore";
	private static final String KDM_DATE_ValidAfter = "//ContentKeysNotValidAfter";

	/**
	 * the name of this tag changes depending on the version of the DCP
	 * specifications
	 */
	private static final String KDM_MEDIABLOCK_CERTIFICATE_SERIAL_NUMBER = "//Recipient/X509IssuerSerial/*[contains(name(),'X509SerialNumber')]";
	private static final String KDM_MEDIABLOCK_SUBJECT_NAME = "//Recipient/X509SubjectName";
	/**
	 * Unlike the other paths, this one is read with selectNodes, so every KeyId match is kept in
	 * document order.
	 */
	private static final String KDM_KEY_ID = "//KeyIdList/TypedKeyId/KeyId";

	/**
	 * 
	 * @param kdmContent
	 *            the KDM file to parse
	 * @return the parsed informations
	 */
	public static KDMInfos parse(File kdmContent) throws IllegalArgumentException, IOException {

		long startTime = System.currentTimeMillis();
		String content;

		// The stream is closed before parsing starts, and the whole file is held in memory as one
		// string.
		try (FileInputStream fis = new FileInputStream(kdmContent)) {
			content = IOUtils.toString(fis, "UTF-8");
		}

		// The elapsed time covers only reading the file, because it is logged before the text is
		// parsed.
		logger.debug("parsing of " + kdmContent.getName() + " take :" + (System.currentTimeMillis() - startTime) + " ms to execute");

		return parse(content);

	}

	public static KDMInfos parse(String kdmContent) throws IllegalArgumentException {

		try {
			Document doc = XMLUtils.parse(kdmContent);
			return parse(doc);
		} catch (DocumentException e) {
			logger.error("illegal XML content provided to the KdmParser");
			logger.debug("Illegal XML content provided to the KdmParser is: " + kdmContent);
			// The parse error is logged but not attached, so callers get an
			// IllegalArgumentException with no message or cause.
			throw new IllegalArgumentException();
		}
	}

	public static boolean checkIfKDMFile(Document kdmContent) {

		Element rootElement = kdmContent.getRootElement();
		if (rootElement.getName().equals(KDM_ROOT_TAG)) {
			return true;
		}

		return false;
	}

	/**
	 * The KDM ID, CPL ID, recipient serial number, subject name and both validity dates are
	 * mandatory. The title has a fallback, and the key IDs may fail without rejecting the KDM.
	 */
	public static KDMInfos parse(Document kdmContent) throws IllegalArgumentException {

		KDMInfos kdmParsed = null;

		// The root check runs outside the try block below, so a wrong root throws before any field
		// is read.
		if (checkIfKDMFile(kdmContent)) {
			kdmParsed = new KDMInfos();
		} else {
			logger.debug("The XML document provided is not a valid KDM document.");
			throw new IllegalArgumentException();
		}

		// Every exception thrown inside this block is caught below and replaced by a new
		// IllegalArgumentException, including the IllegalArgumentExceptions raised for missing
		// nodes.
		try {
			Element rootElement = kdmContent.getRootElement();

			// Getting KDM UUID
			Node node = rootElement.selectSingleNode(KDM_ID_TAG);
			if (node == null) {
				logger.error("No node found for " + KDM_ID_TAG);
				throw new IllegalArgumentException();
			}
			String value = node.getStringValue();
			// Uuid converts the URN text; a value it rejects is caught by the outer handler.
			Uuid kdmUUID = Uuid.getUuidFromUrn(value);
			kdmParsed.setId(kdmUUID);

			// Getting CPL UUID
			node = rootElement.selectSingleNode(KDM_CPL_ID_TAG);
			if (node == null) {
				logger.debug("No node found for " + KDM_CPL_ID_TAG);
				throw new IllegalArgumentException();
			}
			value = node.getStringValue();
			Uuid cplUUID = Uuid.getUuidFromUrn(value);
			kdmParsed.setCplId(cplUUID);

			// Getting KDM name
			node = rootElement.selectSingleNode(KDM_NAME_TAG);
			if (node != null) {
				kdmParsed.setName(node.getStringValue());
			} else {
				// Without a title, the name falls back to the URN string of the CPL UUID read just
				// above.
				logger.warn("No node found for " + KDM_NAME_TAG + " one of the KDM has no valid name. We put the cpl uuid in replacement");
				if (null == kdmParsed.getCplId()) {
					throw new IllegalArgumentException();
				}
				kdmParsed.setName(kdmParsed.getCplId().getUrnString());
			}

			// Checking KDM Certificate Serial Number presence
			node = rootElement.selectSingleNode(KDM_MEDIABLOCK_CERTIFICATE_SERIAL_NUMBER);
			// Only the presence of the serial number is checked; its value is not stored.
			if (null == node) {
				logger.error("No node found for " + KDM_MEDIABLOCK_CERTIFICATE_SERIAL_NUMBER);
				throw new IllegalArgumentException();
			}

			// Getting KDM recipient subject name
			node = rootElement.selectSingleNode(KDM_MEDIABLOCK_SUBJECT_NAME);
			if (null == node) {
				logger.error("No node found for " + KDM_MEDIABLOCK_SUBJECT_NAME);
				throw new IllegalArgumentException();
			}
			kdmParsed.setFullSubjectName(node.getStringValue());

			// Getting KDM validBeforeDate
			node = rootElement.selectSingleNode(KDM_DATE_ValidBefore);
			// One formatter serves both validity dates, and its Z pattern accepts offsets written
			// as +hhmm with no colon.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			String dateToParse;
			Date date;
			if (node != null) {
				dateToParse = node.getStringValue();
				// Text longer than 23 characters has the character at index 22 removed. For the
				// 25-character form yyyy-MM-ddTHH:mm:ss+hh:mm, that character is the colon in the
				// offset, which leaves +hhmm for the Z pattern. Shorter text is parsed unchanged.
				if (dateToParse.length() > 23) {
					String beginningOfDate = node.getStringValue().substring(0, 22);
					String endOfDate = node.getStringValue().substring(23);
					dateToParse = beginningOfDate + endOfDate;
					date = sdf.parse(dateToParse);
					kdmParsed.setNotValidBefore(date.getTime());
				} else {
					date = sdf.parse(dateToParse);
					kdmParsed.setNotValidBefore(date.getTime());
				}
			} else {
				logger.debug("No node found for " + KDM_DATE_ValidBefore);
				throw new IllegalArgumentException();
			}

			// Getting KDM validAfterDate
			node = rootElement.selectSingleNode(KDM_DATE_ValidAfter);
			if (node != null) {
				dateToParse = node.getStringValue();
				if (dateToParse.length() > 23) {
					String beginningOfDate = node.getStringValue().substring(0, 22);
					String endOfDate = node.getStringValue().substring(23);
					dateToParse = beginningOfDate + endOfDate;
					date = sdf.parse(dateToParse);
					kdmParsed.setNotValidAfter(date.getTime());
				} else {
					date = sdf.parse(dateToParse);
					kdmParsed.setNotValidAfter(date.getTime());
				}
			} else {
				logger.debug("No node found for " + KDM_DATE_ValidAfter);
				throw new IllegalArgumentException();
			}

			// Getting KDM Key
			try {

				List<Node> keyIDList = rootElement.selectNodes(KDM_KEY_ID);
				List<byte[]> keyList = new ArrayList<byte[]>();

				for (Node kdmKeyID : keyIDList) {
					String kdmKeyUrn = kdmKeyID.getStringValue();
					Uuid kdmUuid = Uuid.getUuidFromUrn(kdmKeyUrn);
					// Only the raw bytes of each key ID's UUID are kept, one array per KeyId node.
					keyList.add(kdmUuid.data());
				}

				kdmParsed.setKeys(keyList);

			} catch (Exception e) {
				logger.error("unable to retrieve the keys of this kdm", e);
			}

		} catch (Exception e) {
			// The name and ID printed here may still be null if the failure came before they were
			// set.
			logger.debug("The XML document: " + kdmParsed.getName() + " - " + kdmParsed.getId() + " provided is not a valid KDM document.", e);
			throw new IllegalArgumentException();
		}

		return kdmParsed;

	}
}
