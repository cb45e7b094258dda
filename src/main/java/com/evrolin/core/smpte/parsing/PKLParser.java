/*
 * Turns a packing-list XML document into a PKLInfos that holds the list's id, its optional label
 * and one SMPTETrackFile per readable Asset element. The File and String overloads only build a
 * dom4j Document, turning a DocumentException into UnexpectedInputException, and then hand it to
 * the Document overload. That overload first checks the root element's name and returns null, not
 * an exception, when it differs. A failure while reading one asset only drops that asset; a
 * failure while reading the list id aborts the whole parse.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.util.XMLUtils;
import com.evrolin.core.uuid.Uuid;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;

public class PKLParser {

	/* private XML tags */
	private final static String ROOT_TAG = "PackingList";
	/**
	 * These paths are resolved from the document and include the root name, so they match only
	 * under a PackingList root; the ASSET_* names below are resolved relative to each Asset node
	 * instead.
	 */
	private final static String LABEL_TAG = ROOT_TAG + "/AnnotationText";
	private final static String ID_TAG = ROOT_TAG + "/Id";
	private final static String ASSET_TAG = ROOT_TAG + "/AssetList/Asset";

	private final static String ASSET_ID_TAG = "Id";
	private final static String ASSET_SIZE_TAG = "Size";
	private final static String ASSET_HASH_TAG = "Hash";
	private final static String ASSET_TYPE_TAG = "Type";
	private final static String ASSET_FILENAME_TAG = "OriginalFileName";
	private static Logger logger = Logger.getLogger(PKLParser.class);

	public static PKLInfos parse(File file) throws UnexpectedInputException, IOException {
		try {
			return parse(XMLUtils.parse(file));
		} catch (DocumentException e) {
			throw new UnexpectedInputException("This file is not an XML file", e);
		}
	}

	public static PKLInfos parse(String xmlContent) throws UnexpectedInputException {
		try {
			return parse(XMLUtils.parse(xmlContent));
		} catch (DocumentException e) {
			throw new UnexpectedInputException("This string does not represent XML content", e);
		}
	}

	public static PKLInfos parse(Document pklDoc) throws UnexpectedInputException {
		// Callers must handle null here, since a well-formed XML file with another root is not
		// treated as an error.
		if (!checkIfPKLFile(pklDoc)) {
			logger.debug("The XML document provided is not a valid PKL document.");
			return null;
		}
		try {
			PKLInfos result = new PKLInfos();
			Node node = pklDoc.selectSingleNode(ID_TAG);
			// A missing Id element gives a NullPointerException that the outer catch wraps; the
			// stored value is the string Uuid rebuilds from the parsed id, not the raw text.
			result.setPklUUID(Uuid.getUuidFromUrn(node.getStringValue()).getUrnString());
			Node labelNode = pklDoc.selectSingleNode(LABEL_TAG);
			if (labelNode != null) {
				result.setPklName(labelNode.getStringValue());
			}
			List<SMPTETrackFile> trackFiles = new LinkedList<SMPTETrackFile>();
			List<Node> assetNodes = pklDoc.selectNodes(ASSET_TAG);
			for (Node assetNode : assetNodes) {
				// A missing Id, Size or Type element, a bad urn or a non-numeric size throws
				// inside this block, so only that asset is logged and left out; the result can
				// hold fewer track files than Asset elements, or none.
				try {
					SMPTETrackFile trackfile = new SMPTETrackFile();
					String id = assetNode.selectSingleNode(ASSET_ID_TAG).getStringValue();
					trackfile.setUuid(Uuid.getUuidFromUrn(id).getUrnString());

					Node hashMD5Node = assetNode.selectSingleNode(ASSET_HASH_TAG);
					if (hashMD5Node != null) {
						trackfile.setHashMd5(hashMD5Node.getStringValue());
					}
					// Parsed as long so sizes above the int range, such as 3000000000, are kept.
					long size = Long.parseLong(assetNode.selectSingleNode(ASSET_SIZE_TAG).getStringValue());
					trackfile.setFileSize(size);
					trackfile.setType(TrackFileType.getTypeFromXmlLabel(assetNode.selectSingleNode(ASSET_TYPE_TAG)
							.getStringValue()));

					// OriginalFileName is optional: a missing element raises a
					// NullPointerException that is only logged, and the asset is still added
					// without a name.
					try {
						trackfile.setOriginalFileName(assetNode.selectSingleNode(ASSET_FILENAME_TAG).getStringValue());
					} catch (NullPointerException e) {
						logger.debug("OriginalFileName not found.");
					} catch (Exception e) {
						logger
								.debug("OriginalFileNameshould represent the size does not contain an integer!");
					}

					trackFiles.add(trackfile);
				} catch (Exception e) {
					logger.error("An asset of the PKL could not be read, it is left out of the track files", e);
				}
			}

			result.setTrackFileSet(trackFiles);
			return result;
		} catch (Exception e) {
			logger.error("Could not parse the PKL document", e);
			throw new UnexpectedInputException("Could not parse the PKL document", e);
		}

	}

	/**
	 * Only the root's name is compared, with no check of its content.
	 */
	public static boolean checkIfPKLFile(Document pklDoc) {
		return pklDoc.getRootElement().getName().equals(ROOT_TAG);
	}

}
