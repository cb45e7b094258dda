package com.evrolin.core.synchronization.parser.impl.handler;

import com.evrolin.core.mediablock.plugin.KDMInfos;
import com.evrolin.core.synchronization.parser.impl.AbstractHandler;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX parser handler intended to retrieve info from a KDM file
 */

public class KDMHandler extends AbstractHandler<KDMInfos> {

	/** Root tag that must be present in the parsed file */
	private static final String KDM_ROOT_TAG = "DCinemaSecurityMessage";
	/** Tag containing KDM id */
	private static final String KDM_ID_TAG = "MessageId";
	/** Tag containing KDM name */
	private static final String KDM_NAME_TAG = "ContentTitleText";
	/** Tag containing the assigned CPL uuid */
	private static final String KDM_CPL_ID_TAG = "CompositionPlaylistId";
	/** Tag containing data when the KDM becomes valid */
	private static final String KDM_DATE_ValidBefore = "ContentKeysNotValidBefore";
	/** Tag containing data when the KDM becomes invalid */
	private static final String KDM_DATE_ValidAfter = "ContentKeysNotValidAfter";
	/** Tag containing subject name (linked to cinema) */
	private static final String KDM_MEDIABLOCK_SUBJECT_NAME = "X509SubjectName";
	/** Tag containing Key id */
	private static final String KDM_KEY_ID = "KeyId";

	/** True if we try to parse the root tag */
	private boolean isRoot = true;

	/**
	 * KeyId values stored as raw uuid bytes. The list is created on the first KeyId, so null means
	 * none was seen.
	 */
	private List<byte[]> keys = null;

	/** Date parsing and formating */
	private DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Only the first element is checked. The result is created here, and every later callback
		// assumes it is non-null.
		if (isRoot) {
			if (!KDM_ROOT_TAG.equals(localName)) {
				throw new SAXException("root tag is not " + KDM_ROOT_TAG);
			} else {
				result = new KDMInfos();
			}
		}
		isRoot = false;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (KDM_ID_TAG.equals(localName)) {
			// The id is cleared first, so a MessageId that fails to parse never leaves an earlier
			// id behind.
			result.setId(null);
			try {
				Uuid kdmUUID = Uuid.getUuidFromUrn(getNodeText());
				result.setId(kdmUUID);
			} catch (UuidException e) {
				throw new SAXException("bad " + KDM_ID_TAG);
			}
		} else if (KDM_CPL_ID_TAG.equals(localName)) {
			try {
				Uuid cplUUID = Uuid.getUuidFromUrn(getNodeText());
				result.setCplId(cplUUID);
			} catch (UuidException e) {
				throw new SAXException("bad " + KDM_CPL_ID_TAG);
			}
		} else if(KDM_NAME_TAG.equals(localName)) {
			result.setName(getNodeText());		
		} else if (KDM_MEDIABLOCK_SUBJECT_NAME.equals(localName)) {
			result.setFullSubjectName(getNodeText());
		} else if (KDM_DATE_ValidBefore.equals(localName)) {
			Date notValidBefore = parseDate(getNodeText());
			if (notValidBefore == null) {
				throw new SAXException("bad " + KDM_DATE_ValidBefore);
			}
			result.setNotValidBefore(notValidBefore.getTime());
		} else if (KDM_DATE_ValidAfter.equals(localName)) {
			Date notValidAfter = parseDate(getNodeText());
			if (notValidAfter == null) {
				throw new SAXException("bad " + KDM_DATE_ValidAfter);
			}
			result.setNotValidAfter(notValidAfter.getTime());
		} else if (KDM_KEY_ID.equals(localName)) {
			try {
				Uuid uuid = Uuid.getUuidFromUrn(getNodeText());
				if (this.keys == null)
					this.keys = new ArrayList<byte[]>();
				this.keys.add(uuid.data());
			} catch (UuidException e) {
				throw new SAXException(e);
			}
		}
		// The text buffer is reset after every end tag, so one element's text does not leak into
		// the next.
		clearNodeText();
	}

	/**
	 * Parse date with a specific pattern
	 * 
	 * @param dateToParse
	 *            the date to parse
	 * @return the parsed date, or null if the date cannot be parsed
	 */
	private Date parseDate(String dateToParse) {
		// Only strings longer than 23 characters are tried; anything else returns null. The
		// character at index 22 is dropped, so a 19-character timestamp followed by "+hh:mm"
		// becomes "+hhmm", the form pattern Z accepts. Any other layout shifts that index and
		// fails to parse.
		if(dateToParse.length() > 23) {
			String beginningOfDate = dateToParse.substring(0, 22);
			String endOfDate = dateToParse.substring(23);
			try {
				return format.parse(beginningOfDate + endOfDate);
			} catch (ParseException e) {
				// intentionnaly ignored
			}
		}

		return null;
	}

	@Override
	public void endDocument() throws SAXException {
		if (result.getId() == null) {
			throw new SAXException("missing " + KDM_ID_TAG);
		}
		if (result.getCplId() == null) {
			throw new SAXException("missing " + KDM_CPL_ID_TAG);
		}
		if (result.getFullSubjectName() == null) {
			throw new SAXException("missing " + KDM_MEDIABLOCK_SUBJECT_NAME);
		}
		// Zero is the "not set" value for both dates, so a date exactly at the epoch is reported
		// as missing.
		if (result.getNotValidBefore() == 0) {
			throw new SAXException("missing " + KDM_DATE_ValidBefore);
		}
		if (result.getNotValidAfter() == 0) {
			throw new SAXException("missing " + KDM_DATE_ValidAfter);
		}

		// The title is optional and falls back to the CPL URN.
		if(result.getName() == null) {
			result.setName(result.getCplId().getUrnString());
		}
		
		// A KDM with no KeyId is rejected.
		if(keys == null || keys.size() == 0) {
			throw new SAXException("unable to retrieve the keys of this kdm");
		}
		result.setKeys(keys);
	}
}
