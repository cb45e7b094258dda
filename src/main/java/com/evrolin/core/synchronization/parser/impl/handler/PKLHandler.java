package com.evrolin.core.synchronization.parser.impl.handler;

import com.evrolin.core.smpte.parsing.PKLInfos;
import com.evrolin.core.smpte.parsing.SMPTETrackFile;
import com.evrolin.core.smpte.parsing.TrackFileType;
import com.evrolin.core.synchronization.parser.impl.AbstractHandler;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX parser handler intended to retrieve info from a PKL file
 */
public class PKLHandler extends AbstractHandler<PKLInfos> {

	/** Root tag that must be present in the parsed file */
	private static final String PKL_ROOT_TAG = "PackingList";
	/** Tag containing PKL description */
	private static final String PKL_ANNOTATION_TAG = "AnnotationText";
	/** Tag containing id for both PKL and Assets */
	private static final String PKL_ID_TAG = "Id";
	/** Tag containing asset info */
	private static final String PKL_ASSET_TAG = "Asset";
	/** Tag containing track file file size */
	private static final String PKL_SIZE_TAG = "Size";
	/** Tag containing track file md5 hash code */
	private static final String PKL_HASH_TAG = "Hash";
	/** Tag containing asset type */
	private static final String PKL_TYPE_TAG = "Type";
	/**Tag containing original file name */
	private static final String PKL_FILENAME_TAG = "OriginalFileName";
		
	/** True if we try to parse the root tag */
	private boolean isRoot = true;	
	
	/** Asset currently being parsed, null outside of an Asset tag */
	private SMPTETrackFile currentAsset = null;
	
	/** Set of track where we put the asset */
	private List<SMPTETrackFile> trackFiles = null;
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(isRoot) {
			if(!PKL_ROOT_TAG.equals(localName)) {
				throw new SAXException("root tag is not " + PKL_ROOT_TAG);
			}
			else {
				result = new PKLInfos();
				trackFiles = new LinkedList<SMPTETrackFile>();
			}
		}
		isRoot = false;
		
		// A non-null currentAsset marks the parser as inside an Asset. The Id and AnnotationText
		// routing below depends on it.
		if(PKL_ASSET_TAG.equals(localName)) {
			currentAsset = new SMPTETrackFile();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// The id is round-tripped through Uuid, so PKL and asset ids are stored in the same URN
		// string form. A malformed id fails the parse.
		if(PKL_ID_TAG.equals(localName)) {
			try {
				String id = Uuid.getUuidFromUrn(getNodeText()).getUrnString().trim();
				if(currentAsset == null) {
					result.setPklUUID(id);
				}
				else {
					currentAsset.setUuid(id);
				}
			} catch (UuidException e) {
				throw new SAXException(e);
			}
		}
		else if(PKL_ASSET_TAG.equals(localName)) {
			// An incomplete asset is silently left out rather than failing the parse: no id, no
			// hash, zero size or no type.
			if(currentAsset.getUuid() != null 
					&& currentAsset.getHashMd5() != null
					&& currentAsset.getFileSize() != 0
					&& currentAsset.getType() != null) {
				trackFiles.add(currentAsset);
			}
			currentAsset = null;
		}
		else if(PKL_ANNOTATION_TAG.equals(localName) && currentAsset == null) {
			result.setPklName(getNodeText());
		}
		else if(PKL_SIZE_TAG.equals(localName)) {
			if(currentAsset != null) {
				try {
					// Non-numeric size text fails the whole parse. A size of 0 later causes the
					// asset to be dropped.
					currentAsset.setFileSize(Long.parseLong(getNodeText()));
				} catch(NumberFormatException e) {
					throw new SAXException(e);
				}
			}
		}
		else if(PKL_HASH_TAG.equals(localName)) {
			if(currentAsset != null) {
				currentAsset.setHashMd5(getNodeText());
			}
		}
		else if(PKL_TYPE_TAG.equals(localName)) {
			if(currentAsset != null) {
				currentAsset.setType(TrackFileType.getTypeFromXmlLabel(getNodeText()));
			}
		}
		else if(PKL_FILENAME_TAG.equals(localName)) {
			if(currentAsset != null) {
				currentAsset.setOriginalFileName(getNodeText());
			}
		}
		clearNodeText();
	}

	@Override
	public void endDocument() throws SAXException {
		// The list can be empty if no asset was complete.
		result.setTrackFileSet(trackFiles);
	}
	
	
}
