/*
 * Reads a composition playlist XML from a file, a string or a parsed dom4j Document and fills a
 * CPLInfos with its id, title, edit rate, total duration, kind, aspect ratio, encryption flags,
 * rating, language, referenced asset ids and per-reel asset details. The File and String overloads
 * each end in the Document overload, which checks the root tag and then calls one XPath helper per
 * field. Total duration is the sum of per-reel durations, each taken from the picture asset or
 * else from the shortest other asset. Values that must agree across reels or assets (edit rate,
 * aspect ratio, language) fall back to a sentinel when they differ.
 */
package com.evrolin.core.smpte.parsing;

import com.evrolin.core.Rate;
import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.util.XMLUtils;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;

public abstract class CPLParser
{
    private static final String CPL_ROOT_TAG = "CompositionPlaylist";
    private static final String CPL_LABEL_XPATH = "//CompositionPlaylist/ContentTitleText";
    private static final String CPL_ALTERNATE_LABEL_XPATH = "//CompositionPlaylist/AnnotationText";
    private static final String CPL_ID_XPATH = "//CompositionPlaylist/Id";
    private static final String CPL_RATING_LABEL_XPATH = "//RatingList/Rating/Label";
    private static final String CPL_CONTENT_TYPE_XPATH = "//CompositionPlaylist/ContentKind";
    private static final String CPL_REEL_XPATH = "//ReelList/Reel";
    private static final String CPL_ASSET_XPATH = "AssetList/*";
    private static final String CPL_ASSET_LIST_TAG = "AssetList";
    private static final String CPL_MAIN_PICTURE_XPATH = "AssetList/*[contains(name(),'MainPicture') or contains(name(),'MainStereoscopicPicture')]";
    private static final String CPL_MAIN_SOUND_TAG = "AssetList/MainSound";
    private static final String CPL_ASPECT_RATIO_XPATH = "//ReelList/Reel/AssetList/*[contains(name(),'MainPicture') or contains(name(),'MainStereoscopicPicture')]/ScreenAspectRatio";
    private static final String CPL_INTRINSIC_DURATION_XPATH = "IntrinsicDuration";
    private static final String CPL_ENTRY_POINT_XPATH = "EntryPoint";
    private static final String CPL_DURATION_XPATH = "Duration";
    private static final String CPL_EDIT_RATE_XPATH = "EditRate";
    private static final String CPL_LANGUAGE_XPATH = "//ReelList/Reel/AssetList/*/Language";
    private static final String CPL_SOUND_ENCRYPTED_XPATH = "//ReelList/Reel/AssetList/MainSound/KeyId";
    private static final String CPL_VIDEO_ENCRYPTED_XPATH = "//ReelList/Reel/AssetList/*[contains(name(),'MainPicture') or contains(name(),'MainStereoscopicPicture')]/KeyId";
    private static final String CPL_ASSET_ID_XPATH = "//ReelList/Reel/AssetList/*/Id";
    
    /**
     * Child element names looked up directly on a reel or asset node in getReelsInformations.
     */
    private static final String ID = "Id";
    private static final String PICTURE = "MainPicture";
    private static final String SOUND = "MainSound";
    private static final String PROJECTOR_DATA = "ProjectorData";
    private static final String EDIT_RATE = "EditRate";
    private static final String INTRINSIC_DURATION = "IntrinsicDuration";
    private static final String ENTRY_POINT = "EntryPoint";
    private static final String DURATION = "Duration";
    private static final String HASH = "Hash";
    private static final String FRAME_RATE = "FrameRate";
    private static final String SCREEN_ASPECT_RATIO = "ScreenAspectRatio";
    
    /** Loggers */
    private static Logger logger = Logger.getLogger(CPLParser.class);
    
	/**
	 * Parses a CPL from a File
	 */
	public static CPLInfos parse(final File cplFile) throws IllegalArgumentException, IOException
	{
		// Only the file read is timed here; the XML parse happens in the String overload
		// afterwards.
		long t = System.currentTimeMillis();
		
		final String cplXMLContent;
        
        // The bytes are decoded as UTF-8 whatever encoding the XML prolog declares, and the stream
        // is closed before parsing starts.
        try (final FileInputStream fis = new FileInputStream(cplFile)) {
            cplXMLContent = IOUtils.toString(fis, "UTF-8");
        }
        
        logger.debug("parsing of " + cplFile.getName() + " take :" + (System.currentTimeMillis() - t) + " ms to execute");
        
        return parse(cplXMLContent);
	}
	
	/**
	 * Parses  CPL from a String
	 */
	public static CPLInfos parse(final String cplXMLContent) throws IllegalArgumentException
	{
			// A DocumentException from malformed XML is rethrown as IllegalArgumentException, so
			// callers get the same exception type as for a missing CPL Id.
			try {
				final Document xmlDocument = XMLUtils.parse(cplXMLContent);
				return parse(xmlDocument);
			} catch (DocumentException e) {
				logger.error("illegal XML content provided to the CPLParser", e);
				throw new IllegalArgumentException("illegal XML content provided to the CPLParser", e);
			}
	}
	
	/**
	 * Parse the CPL
	 * @param cplDocument the CPL to parse
	 * @return CPLInfos structure filled with CPL info
	 */
	public static CPLInfos parse(final Document cplDocument)
	{
	    // A document whose root is not CompositionPlaylist yields null rather than an exception,
	    // so callers must check for null.
	    if(!checkIfCPLFile(cplDocument)) {
	        logger.debug("The document provided is not a valid CPL document.");
	        return null;
	    }
	    
	    final Element rootElement = cplDocument.getRootElement();
	    if (rootElement == null) {
	        logger.debug("The document provided is not a valid CPL document.");
	        return null;
	    }

		final CPLInfos result = new CPLInfos();
		// CPL Uuid
		result.setId(getId(rootElement));
		// CPL Name/Label
		String name = getLabel(rootElement);
		// The same label is used for both the full and the short name.
		result.setName(name);
		result.setShortName(name);
		// CPL Edit rate
		int[] editRate = getEditRate(rootElement);
		// A -1/-1 rate is stored when no reel has a readable edit rate or when the reels disagree.
		int editRateNumerator = -1;
		int editRateDenominator = -1;
		if(editRate != null && editRate.length == 2) {
			editRateNumerator = editRate[0];
			editRateDenominator = editRate[1];
		}
		result.setEditRate(new Rate(editRateNumerator, editRateDenominator));
		// CPL Duration
		long duration = getCPLDuration(rootElement);
		// getCPLDuration lets an IllegalArgumentException from any reel escape, so one reel
		// without a usable duration ends the whole parse.
		result.setEditableUnitDuration((int) duration);
		// CPL Content Type
		result.setKind(getContentType(rootElement).getCode());
		// CPL Aspect Ratio
		result.setAspectRatio(getAspectRatio(rootElement));
		// CPL Sound Encryption
		result.setSoundEncryption(getSoundEncryption(rootElement));
		// CPL Video Encryption
		result.setEncryption(getVideoEncryption(rootElement));
		// * CPL Rating
		result.setRating(getRating(rootElement));
		// * CPL Language
		result.setLanguage(getLanguage(rootElement));
		// * List of Files
		result.setTrackFiles(getFiles(rootElement));
		// * List of Reels informations
		result.setReelsInformations(getReelsInformations(rootElement));
		
		logger.debug("Name: " + result.getName());
		logger.debug("Uuid: " + result.getId());
		logger.debug("Duration " + result.getEditableUnitDuration() + " edit rate: " + result.getEditRate().toString());
		
		
		return result;
	}
	
	public static boolean checkIfCPLFile(Document xmlDocument)
	{
		// Only the root element's name is compared; the rest of the document is not inspected.
		return xmlDocument.getRootElement().getName().equals(CPL_ROOT_TAG);
	}

	private static Uuid getId(Element rootElement) throws IllegalArgumentException
	{
		// A missing Id node makes getText throw, and the catch turns that, like a malformed URN,
		// into IllegalArgumentException.
		Node node = rootElement.selectSingleNode(CPL_ID_XPATH);
		try {
			String id = node.getText();
			return Uuid.getUuidFromUrn(id);
		} catch (Exception e) {
			logger.error("No node found for " + CPL_ID_XPATH);
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * ContentTitleText wins; AnnotationText is used only when the title is absent or empty, and ""
	 * is returned when neither gives text.
	 */
	private static String getLabel(Element rootElement) {
		String result = "";
		Node node = rootElement.selectSingleNode(CPL_LABEL_XPATH);
		if(node != null) {
			result = node.getText();
		}
		if(result == null || "".equals(result)) {
			node = rootElement.selectSingleNode(CPL_ALTERNATE_LABEL_XPATH);
			if(node != null) {
				result = node.getText();
			}
		}
		return result;
	}
	
	private static String getRating(Element rootElement) {
		// Only the first Rating label is kept; "" when there is none.
		List<Node> nodes = rootElement.selectNodes(CPL_RATING_LABEL_XPATH);
		if(nodes == null || nodes.size() == 0) {
			return "";
		} else {
			return nodes.get(0).getText();
		}
	}

	private static MediaType getContentType(Element rootElement) {
		String result = null;
		// When ContentKind is absent, null is passed on to MediaType.parseContentKind.
		Node node = rootElement.selectSingleNode(CPL_CONTENT_TYPE_XPATH);
		if(node != null) {
			result = node.getText();
		}
		return MediaType.parseContentKind(result);
	}

	/**
	 * Parse the aspect ratio of each vision file
	 * @param rootElement
	 * @return the common aspect ratio, or an empty string if the vision files differ
	 */
	private static String getAspectRatio(Element rootElement) {
		// Example: values "1.85","1.85" give "1.85"; "1.85","2.39" give "". Because "" is also the
		// starting value, an empty first value is passed over, so "","1.85" gives "1.85".
		List<Node> nodes = rootElement.selectNodes(CPL_ASPECT_RATIO_XPATH);
		String aspectRatio = "";
		for(Node node : nodes) {
			String individualaspectRatio = node.getText();
			if(!individualaspectRatio.equals(aspectRatio) && !aspectRatio.equals("")) {
				aspectRatio = "";
				break;
			} else {
				aspectRatio = individualaspectRatio;
			}
		}
		return aspectRatio;
	}

	private static boolean getSoundEncryption(Element rootElement) {
		// True as soon as any MainSound KeyId has non-empty text; no KeyId at all means
		// unencrypted sound.
		List<Node> results = rootElement.selectNodes(CPL_SOUND_ENCRYPTED_XPATH);
		if(results != null && results.size() > 0) {
			for (Node node : results) {
			    if(node != null &&
			            node.getText() != null &&
			            !node.getText().equals("")) {
			        return true;
			    }
			}
		}
		return false;
	}

	private static boolean getVideoEncryption(Element rootElement) {
		// Same rule as for sound, applied to the KeyId of MainPicture or MainStereoscopicPicture
		// assets.
		List<Node> results = rootElement.selectNodes(CPL_VIDEO_ENCRYPTED_XPATH);
		if(results != null && results.size() > 0) {
			for (Node node : results) {
			    if(node != null &&
			            node.getText() != null &&
			            !node.getText().equals("")) {
			        return true;
			    }
			}
		}
		return false;
	}
	
	private static long getCPLDuration(Element rootElement) {
		// Reel durations are summed in document order; a CPL without reels has duration 0.
		List<Node> nodes = rootElement.selectNodes(CPL_REEL_XPATH);
		long duration = 0;
		for(Node node : nodes) {
			duration += getReelDuration(node);
		}
		return duration;
	}
	
	private static long getReelDuration(Node node) throws IllegalArgumentException
	{
	    // The XPath uses contains(name(), ...), so both mono and stereoscopic picture assets
	    // match, and the first one found is used.
	    final Node mainPictureNode = node.selectSingleNode(CPL_MAIN_PICTURE_XPATH);
	    
	    // First scenario : We have a vision/picture track file.
	    if (mainPictureNode != null)
	    {
	        try
	        {
	            // If the picture asset cannot be measured, the other assets are not tried; control
	            // falls through to the throw below.
	            return getTrackDuration(mainPictureNode);
	        }
	        catch( IllegalArgumentException iae )
	        {
	            // The reel duration cannot be calculated.
	        }
	    }
	    else
	    {
	    // Second scenario : There is no vision track file, the shortest other track file is used.
        long minDuration = Long.MAX_VALUE;

        final List<Node> assetNodes = node.selectNodes(CPL_ASSET_XPATH);
        for (Node assetNode : assetNodes)
        {
            try
            {
                // Only element children are measured. Example: a reel with sound 1440 and subtitle
                // 1200 yields 1200.
                if (assetNode.getNodeType() == Node.ELEMENT_NODE)
                    minDuration = Math.min(minDuration, getTrackDuration(assetNode));
            }
            catch( IllegalArgumentException iae )
            {
                // Will try the next track file.
            }
        }

        // Long.MAX_VALUE is left only when no asset could be measured.
        if (minDuration != Long.MAX_VALUE)
        {
            return minDuration;
        }
	    }
        
	    // Reached when the picture asset failed or when no other asset gave a duration.
	    throw new IllegalArgumentException("Reel duration could not be calculated. Wrong track files found.");
	    
	}

	/**
	 * Get the selected track file duration
	 * @param trackFileNode 
     * @throws IllegalArgumentException : there is a wrong node 
	 */
	private static long getTrackDuration(Node trackFileNode) throws IllegalArgumentException {
		
		// valueOf gives "" for a node that is not present
		String sIntrinsicDuration = trackFileNode.valueOf(
		        CPL_INTRINSIC_DURATION_XPATH );
		String sDuration = trackFileNode.valueOf(
		        CPL_DURATION_XPATH );
		String sEntryPoint = trackFileNode.valueOf(
		        CPL_ENTRY_POINT_XPATH );


		// Defaults: IntrinsicDuration -1 when absent, EntryPoint 0 and Duration -1, which marks it
		// as unset in the test below.
		long intrinsicDuration = -1;
		long entryPoint = 0;
		long duration = -1;
		if(sIntrinsicDuration != null && !"".equals(sIntrinsicDuration)) {
			try {
				intrinsicDuration = Long.parseLong(sIntrinsicDuration);
			} catch (NumberFormatException e) {
				// Only a malformed IntrinsicDuration is an error; a malformed EntryPoint or
				// Duration silently keeps its default.
				throw new IllegalArgumentException("Intrinsic duration not found. Invalid TrackFileAssetType node");
			}
		}
		if(sEntryPoint != null && !"".equals(sEntryPoint)) {
			try {
				entryPoint = Long.parseLong(sEntryPoint);
			} catch (NumberFormatException e) {
				entryPoint = 0;
			}
		}
		if(sDuration != null && !"".equals(sDuration)) {
			try {
				duration = Long.parseLong(sDuration);
			} catch (NumberFormatException e) {
				duration = -1;
			}
		}
		// Example: intrinsic 2000, entry 100. Duration 1500 returns 1500; duration 2500 or no
		// duration returns 1900. Without an IntrinsicDuration the result is -1 minus the entry
		// point, a negative value, and nothing is thrown.
		if(duration > -1 && duration <= intrinsicDuration-entryPoint) {
			return duration;
		} else {
			return intrinsicDuration-entryPoint;
		}
	}
	
	/**
	 * The first reel with a readable rate sets the value, and every later reel must match it
	 * exactly. Example: 24 1 then 24 1 gives [24,1]; 24 1 then 25 1 gives null. Reels without a
	 * readable rate are skipped.
	 */
	private static int[] getEditRate(Element rootElement) {
		List<Node> nodes = rootElement.selectNodes(CPL_REEL_XPATH);
		int[] result = null;
		int editRateDenominator = -1;
		int editRateNumerator = -1;
		for(Node node : nodes) {
			int[] reelEditRate = getReelEditRate(node);
			if(reelEditRate != null && reelEditRate.length == 2) {
				int reelEditRateNumerator = reelEditRate[0];
				int reelEditRateDenominator = reelEditRate[1];
				// The -1 checks let the first readable reel set the value without being compared.
				if(reelEditRateDenominator != editRateDenominator && editRateDenominator != -1) {
					return null;
				} else if(reelEditRateNumerator != editRateNumerator && editRateNumerator != -1) {
					return null;
				} else {
					editRateDenominator = reelEditRateDenominator;
					editRateNumerator = reelEditRateNumerator;
				}
			}
		}
		if(editRateDenominator != -1 && editRateNumerator != -1) {
			result = new int[2];
			result[0] = editRateNumerator;
			result[1] = editRateDenominator;
		}
		return result;
	}
	
	/**
	 * Returns the first asset's EditRate that splits on a single space into exactly two tokens.
	 * Example: "24 1" gives [24,1] and "24" moves on to the next asset, but a two-token value that
	 * is not numeric returns null at once without trying later assets.
	 */
	private static int[] getReelEditRate(Node node) {
		List<Node> nodes = node.selectNodes(CPL_ASSET_XPATH);
		for(Node assetNode : nodes) {
			String seditRate = assetNode.selectSingleNode(CPL_EDIT_RATE_XPATH).getText();
			String[] numbers = seditRate.split(" ");
			if(numbers.length == 2) {
				try {
					int[] result = new int[2];
					result[0] = Integer.valueOf(numbers[0]);
					result[1] = Integer.valueOf(numbers[1]);
					return result;
				} catch (NumberFormatException nfe) {
					return null;
				}
			}
		}
		return null;
	}
	
	/**
	 * Same agreement rule as getAspectRatio, applied to the Language of every asset in every reel.
	 */
	private static String getLanguage(Element rootElement) {
		List<Node> nodes = rootElement.selectNodes(CPL_LANGUAGE_XPATH);
		String language = "";
		for(Node node : nodes) {
			String individualLanguage = node.getText();
			if(!individualLanguage.equals(language) && !language.equals("")) {
				language = "";
				break;
			} else {
				language = individualLanguage;
			}
		}
		return language;
	}
	
	/**
	 * The set removes ids repeated across reels; ids that are not valid URNs are logged and
	 * skipped.
	 */
	private static Set<Uuid> getFiles(Element rootElement) {
		Set<Uuid> result = new HashSet<Uuid>();
		List<Node> nodes = rootElement.selectNodes(CPL_ASSET_ID_XPATH);
		for (Node node : nodes) {
			String id = node.getText();
			try {
				result.add(Uuid.getUuidFromUrn(id));
			} catch (UuidException e) {
				logger.warn("An UUID is not valid: " + id, e);
			}
		}
		return result;
	}
	
	/**
	 * Gets all informations of the Reels
	 */
	private static List<Reel> getReelsInformations(Element rootElement) {
		
		// A reel that fails validation is logged and dropped without stopping the other reels.
		List<Reel> reelInformations = new ArrayList<Reel>();

		List<Node> reelNodes = rootElement.selectNodes(CPL_REEL_XPATH);
    	for(Node reelNode : reelNodes) {
        	try {
        		Reel reel = new Reel();

        		// Get the id of the reel
        		try {
            		// Every reel needs a valid Id; a missing or bad one throws
            		// UnexpectedInputException, which the outer catch turns into a discarded reel.
            		Node node = reelNode.selectSingleNode(ID);
            		if(node == null) {
            			throw new UnexpectedInputException("No Id found for this reel");
            		}
					reel.setId(Uuid.getUuidFromUrn(node.getText()));
				} catch (UuidException e) {
					throw new UnexpectedInputException("Wrong Id for this reel", e);
				}
				
        		// get informations of the media blocks in the reel
        		List<Node> assetNodes = reelNode.selectNodes(CPL_ASSET_XPATH);
            	for(Node assetNode : assetNodes) {
            		GenericAssetType asset = null;
            		
	            	// Names are compared exactly, unlike CPL_MAIN_PICTURE_XPATH, so only
	            	// MainPicture, MainSound and ProjectorData assets are recorded; any other kind
	            	// leaves asset null.
	            	if(PICTURE.equals(assetNode.getName())) {
	            		asset = new PictureTrackFileAssetType();
	            	} else if(SOUND.equals(assetNode.getName())) {
	            		asset = new SoundTrackFileAssetType();
	            	} else if(PROJECTOR_DATA.equals(assetNode.getName())) {
	            		asset = new GenericAssetType();
	            	}
	            	
	    			// Any exception while reading the fields, such as a number that does not
	    			// parse, is rethrown below as UnexpectedInputException and discards the whole
	    			// reel, not just this asset.
	    			try {
		            	if(asset != null && (PROJECTOR_DATA.equals(assetNode.getName()) ||
		    					SOUND.equals(assetNode.getName()) ||
		    					PICTURE.equals(assetNode.getName()))) {
	
		    				// Id, EditRate and the three durations are optional; an absent element
		    				// leaves the field at its default.
		    				Node node = assetNode.selectSingleNode(ID);
		    				if(node != null) {
		    					asset.setId(Uuid.getUuidFromUrn(node.getText()));
		    				}
		    				
		            		node = assetNode.selectSingleNode(EDIT_RATE);
		            		if(node != null) {
			            		asset.setEditRate(new Rate(node.getText()));
		            		}
		            		
		            		node = assetNode.selectSingleNode(INTRINSIC_DURATION);
			            	if(node != null) {
			            		asset.setIntrinsicDuration(Long.parseLong(node.getText()));
			            	}
			            	
			            	node = assetNode.selectSingleNode(ENTRY_POINT);
			            	if(node != null) {
			            		asset.setEntryPoint(Long.parseLong(node.getText()));
			            	}
			            	
			            	node = assetNode.selectSingleNode(DURATION);
			            	if(node != null) {
			            		asset.setDuration(Long.parseLong(node.getText()));
			            	}
			            	
			            	if(SOUND.equals(assetNode.getName()) || PICTURE.equals(assetNode.getName())) {
			            		Node hashNode = assetNode.selectSingleNode(HASH);
			            		if(hashNode != null) {
			            			((TrackFileAssetType)asset).setHash(hashNode.getText());
			            		}
			            		
				            	if(PICTURE.equals(assetNode.getName())) {
				            		Node frameRateNode = assetNode.selectSingleNode(FRAME_RATE);
				            		// FrameRate is a numerator and denominator separated by one
				            		// space, e.g. "24 1" gives 24/1.
				            		String[] frameRateValues = frameRateNode.getText().split(" ");
				            		long numerator = Long.parseLong(frameRateValues[0]);
				            		long denominator = Long.parseLong(frameRateValues[1]);
				            		Rational frameRate = new Rational(numerator, denominator);
				            		((PictureTrackFileAssetType)asset).setFrameRate(frameRate);
				            		
				            		// Three forms are accepted: the literal "2K" (stored as 1.89),
				            		// a decimal such as "1.85", or a ratio such as "1998 1080",
				            		// which gives 1998/1080 = 1.85.
				            		Node aspectRatioNode = assetNode.selectSingleNode(SCREEN_ASPECT_RATIO);
				            		// TODO take a global decision for aspect ratio
				            		if("2K".equals(aspectRatioNode.getText())) {
								    	((PictureTrackFileAssetType)asset).setScreenAspectRatio(1.89f);
				            		} else {
				            			try {
											((PictureTrackFileAssetType)asset).setScreenAspectRatio(Float.parseFloat(aspectRatioNode.getText()));
				            			} catch (NumberFormatException e) {
				            				String[] aspectRatioValues = aspectRatioNode.getText().split(" ");
				            				numerator = Long.parseLong(aspectRatioValues[0]);
				            				denominator = Long.parseLong(aspectRatioValues[1]);
				            				// The numerator is cast to float before dividing;
				            				// integer division would turn 1998/1080 into 1.
				            				float aspectRatio = (float) numerator/denominator;
								    		((PictureTrackFileAssetType)asset).setScreenAspectRatio(aspectRatio);
				            			}
				            		}
				            	}
			            	}
		            	}
	            	} catch (Exception e) {
						throw new UnexpectedInputException("Wrong data", e);
					}
	            	// Assets of kinds not recognised above are left out of the reel.
	            	if(asset != null) {
	            		reel.addAsset(asset);
	            	}
            	}
            	
            	// A reel is kept even when none of its assets were recognised.
            	reelInformations.add(reel);
        	} catch (UnexpectedInputException e) {
        		logger.warn("Invalid reel has been discarded.", e);
        	}
    	}
    	return reelInformations;
	}
}
