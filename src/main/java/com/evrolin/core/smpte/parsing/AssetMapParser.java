/*
 * Turns an ASSETMAP XML document, given as a file, a string or an already parsed dom4j document,
 * into an AssetMap. The file and string forms parse the XML and delegate to the document form,
 * turning XML syntax errors into UnexpectedInputException. The document form checks the root
 * element, reads the id, volume count and issuer, then records each asset's UUID, path and
 * packing-list flag.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.util.Pair;
import com.evrolin.core.util.XMLUtils;
import com.evrolin.core.uuid.Uuid;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;

public abstract class AssetMapParser {

	private static final String ROOT_TAG = "AssetMap";
	private static final String ID_XPATH = "//" + ROOT_TAG + "/Id";
	private static final String VOLUME_COUNT_XPATH = "//" + ROOT_TAG + "/VolumeCount";
	private static final String ISSUER_XPATH = "//" + ROOT_TAG + "/Issuer";
	private static final String ASSET_LIST_XPATH = "//" + ROOT_TAG + "/AssetList/Asset";
	private static final String ASSETMAP_ASSET_ID_TAG = "Id";
	private static final String ASSET_CHUNK_LIST_TAG = "ChunkList";
	private static final String ASSET_CHUNK_XPATH = ASSET_CHUNK_LIST_TAG + "/Chunk";
	private static final String ASSET_PATH_XPATH = ASSET_CHUNK_XPATH + "/Path";
	private static final String ASSET_PACKING_LIST_TAG = "PackingList";

	private static Logger logger = Logger.getLogger(AssetMapParser.class);

	public static boolean checkIfAssetMapFile(Document xmlDocument) {
		return xmlDocument.getRootElement().getName().equals(ROOT_TAG);
	}

	public static AssetMap parse(File file) throws UnexpectedInputException,
			IOException {
		try {
			return parse(XMLUtils.parse(file));
		} catch (DocumentException e) {
			throw new UnexpectedInputException("This file is not an XML file", e);
		}
	}

	public static AssetMap parse(String xmlContent)
			throws UnexpectedInputException {

		try {
			return parse(XMLUtils.parse(xmlContent));
		} catch (DocumentException e) {
			throw new UnexpectedInputException(
					"This string does not represent XML content", e);
		}

	}

	public static AssetMap parse(Document xmlDocument)
			throws UnexpectedInputException {

		// Rejects any document whose root element is not named AssetMap before any field is read.
		if (!checkIfAssetMapFile(xmlDocument)) {
			throw new UnexpectedInputException(
					"This document is not an ASSETMAP document");
		}

		try {

			AssetMap assetMap = new AssetMap();

			// ID
			Node node = xmlDocument.selectSingleNode(ID_XPATH);
			// Round-trips the id through Uuid so it is stored in that class's URN form.
			assetMap.setId(Uuid.getUuidFromUrn(node.getStringValue()).getUrnString().trim());

			// Volume count
			node = xmlDocument.selectSingleNode(VOLUME_COUNT_XPATH);
			assetMap.setVolumeCount(Integer.valueOf(node.getStringValue().trim()));

			// Issuer
			node = xmlDocument.selectSingleNode(ISSUER_XPATH);
			assetMap.setIssuer(node.getStringValue());

			// Assets' UUID and path
			Map<String, Pair<String, Boolean>> filePaths = new HashMap<String, Pair<String, Boolean>>();
			List<Node> assetNodes = xmlDocument.selectNodes(ASSET_LIST_XPATH);
			for (Node assetNode : assetNodes) {

				// An asset counts as a packing list when it has a PackingList child element.
				boolean isPKL = true;
				if (assetNode.selectSingleNode(ASSET_PACKING_LIST_TAG) == null) {
					isPKL = false;
				}
				
				String fileUUID = assetNode
						.selectSingleNode(ASSETMAP_ASSET_ID_TAG)
						.getStringValue().trim();
				// Strips the URN prefix so the map keys are bare UUIDs.
				fileUUID = fileUUID.replaceAll("urn:uuid:", "");

				// Only the first chunk's path is used when an asset lists several chunks.
				String filePath = assetNode.selectSingleNode(ASSET_PATH_XPATH)
						.getStringValue().trim();

				// A later asset with the same UUID replaces the earlier entry.
				filePaths.put(fileUUID, Pair.of(removeProtocol(filePath), isPKL));

			}

			assetMap.setFilePaths(filePaths);

			return assetMap;

		} catch (Exception e) {
			// Any failure here, including a missing element that leaves a node null or a
			// non-numeric volume count, is logged and rethrown as UnexpectedInputException.
			logger.error("Could not parse the ASSETMAP document", e);
			throw new UnexpectedInputException(
					"Could not parse the ASSETMAP document", e);
		}

	}
	
	private static String removeProtocol(String path) {
		try {
			URL testURL = new URL(path);
			if (testURL.getHost().isEmpty()) {
				
				if (testURL.getPath().startsWith("/")) {
					return testURL.getPath().substring(1);
				}

			} else if (testURL.getHost().startsWith("/")) {
				return testURL.getHost().substring(1) + testURL.getPath();
			} 
			return testURL.getHost() + testURL.getPath();
		} catch (MalformedURLException e) {
			return path;
		}
	}

}
