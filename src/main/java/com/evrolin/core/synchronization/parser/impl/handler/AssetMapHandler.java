/*
 * Builds an AssetMap from SAX events for an asset map XML document. startElement checks that the
 * root element is AssetMap, creates the result and an empty path map, and opens a temporary Asset
 * for each Asset element. endElement fills that Asset from its child elements, or fills the map
 * itself when no Asset is open. When the Asset closes, its id is stored with its path and
 * packing-list flag. endDocument attaches the collected map to the result.
 */
package com.evrolin.core.synchronization.parser.impl.handler;

import com.evrolin.core.smpte.parsing.AssetMap;
import com.evrolin.core.synchronization.parser.impl.AbstractHandler;
import com.evrolin.core.util.Pair;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class used to parse Asset Map files.<br/>
 * The parsed information is contained in {@link AssetMap}.
 */
public class AssetMapHandler extends AbstractHandler<AssetMap> {

	// XML tags
	private static final String ASSETMAP_ROOT_TAG = "AssetMap";
	private static final String ASSETMAP_ID_TAG = "Id";
	private static final String ASSETMAP_VOLUMECOUNT_TAG = "VolumeCount";
	private static final String ASSETMAP_ISSUER_TAG = "Issuer";
	private static final String ASSETMAP_ASSET_TAG = "Asset";
	private static final String ASSETMAP_ANNOTATION_TAG = "AnnotationText";
	private static final String ASSETMAP_PATH_TAG = "Path";
	private static final String ASSETMAP_PACKINGLIST_TAG = "PackingList";

	// XML parsing
	private boolean isRoot = true;
	
	private Asset currentAsset = null;
	/**
	 * Maps each asset's URN id to its cleaned path and whether the asset is a packing list;
	 * created only when the root element is accepted.
	 */
	private Map<String, Pair<String, Boolean>> filePaths = null;

	/**
	 * Constructor.
	 */
	public AssetMapHandler() {
		super();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (isRoot) {
			if (!ASSETMAP_ROOT_TAG.equals(localName)) {
				throw new SAXException("root tag is not " + ASSETMAP_ROOT_TAG);
			} else {
				result = new AssetMap();
				this.filePaths = new HashMap<String, Pair<String,Boolean>>();
			}
		}
		isRoot = false;

		if (ASSETMAP_ASSET_TAG.equals(localName)) {
			currentAsset = new Asset();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (ASSETMAP_ID_TAG.equals(localName)) {
			try {
				// The id is parsed and re-rendered through Uuid, so every stored id has one URN
				// form; an invalid URN aborts parsing as a SAXException.
				String id = Uuid.getUuidFromUrn(getNodeText()).getUrnString().trim();
				// An Id with no Asset open is the asset map's own id.
				if (currentAsset == null) {
					result.setId(id);
				} else {
					currentAsset.id = id;
				}
			} catch (UuidException e) {
				throw new SAXException(e);
			}
		} else if (ASSETMAP_ASSET_TAG.equals(localName)) {
			// Assets lacking an id or a path are dropped; a repeated id overwrites the earlier
			// entry.
			if(currentAsset.id != null && currentAsset.path != null) {
				this.filePaths.put(currentAsset.id, Pair.of( currentAsset.path, currentAsset.isPKL));
			}
			// Cleared so that any later Id outside an Asset goes back to the asset map itself.
			currentAsset = null;
		} else if(ASSETMAP_PATH_TAG.equals(localName)) {
			if(currentAsset != null) {
				currentAsset.path = cleanupPath(getNodeText());
			}
		} else if(ASSETMAP_ANNOTATION_TAG.equals(localName)) {
			if(currentAsset != null) {
				currentAsset.annotation = getNodeText();
			}
		} else if (ASSETMAP_PACKINGLIST_TAG.equals(localName)) {
			if(currentAsset != null) {
				currentAsset.isPKL = true;
			}
		}
		else if (ASSETMAP_VOLUMECOUNT_TAG.equals(localName)) {
			result.setVolumeCount(Integer.valueOf(getNodeText()));
		} else if (ASSETMAP_ISSUER_TAG.equals(localName)) {
			result.setIssuer(getNodeText());
		}
		// Runs after every end tag, matched or not, so one element's text is not read as part of
		// the next.
		clearNodeText();
	}
	
	@Override
	public void endDocument() throws SAXException {
		result.setFilePaths(filePaths);
	}

	/**
	 * Internal class used to store Asset information on call of the handler
	 */
	class Asset {
		/**
		 * Filled by endElement as child elements close; the annotation is recorded but not copied
		 * into the path map.
		 */
		String id = null;
		String annotation = null;
		String path = null;
		boolean isPKL = false;

		public Asset() { }
	}
	
	public static String cleanupPath(String path)
	{
		String cleanedPath;
		
		try {
			URL testURL = new URL(path);
			cleanedPath = testURL.getHost() + testURL.getPath();
		}
		catch (MalformedURLException e) {
			cleanedPath = path;
		}
		
		//remove leading slashes if any
		cleanedPath = cleanedPath.replaceFirst("^/+(?!$)", "");
		
		//decode
		try {
			// A literal "+" is escaped first, so decoding keeps it as "+" instead of turning it
			// into a space; a bad escape such as "100%" returns the undecoded text.
			return URLDecoder.decode(cleanedPath.replace("+", "%2B"), "UTF-8");
		}
		catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return cleanedPath;
		}
	}
}
