/*
 * Builds a CPLInfos from SAX events for a composition playlist XML document. startElement checks
 * the root element and opens context objects for content versions, ratings, reels, assets and
 * markers. endElement routes each element's text by tag name to whichever of these objects is
 * open. This is how shared tags such as Id, Label and AnnotationText reach the right owner.
 * endDocument flushes any pending rating, stores the reels in the result, and then derives
 * composition-wide rating, edit rate, duration, aspect ratio, encryption, language and track-file
 * values from those stored reels.
 */
package com.evrolin.core.synchronization.parser.impl.handler;

import com.evrolin.core.Rate;
import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.smpte.parsing.ContentVersion;
import com.evrolin.core.smpte.parsing.GenericAssetType;
import com.evrolin.core.smpte.parsing.MarkerAssetType;
import com.evrolin.core.smpte.parsing.MarkerType;
import com.evrolin.core.smpte.parsing.MediaType;
import com.evrolin.core.smpte.parsing.PictureTrackFileAssetType;
import com.evrolin.core.smpte.parsing.Rating;
import com.evrolin.core.smpte.parsing.Rational;
import com.evrolin.core.smpte.parsing.Reel;
import com.evrolin.core.smpte.parsing.SoundTrackFileAssetType;
import com.evrolin.core.smpte.parsing.SubtitleTrackFileAssetType;
import com.evrolin.core.smpte.parsing.TrackFileAssetType;
import com.evrolin.core.synchronization.parser.impl.AbstractHandler;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Class used to parse CPL files.<br/>
 * The parsed information is contained in {@link CPLInfos}.
 */
@SuppressWarnings("unused")
public class CPLHandler extends AbstractHandler<CPLInfos> {

	// XML tags
	private static final String CPL_ROOT_TAG = "CompositionPlaylist";
	private static final String CPL_TITLE_TAG = "ContentTitleText";
	private static final String CPL_ANNOTATION_TAG = "AnnotationText";
	private static final String CPL_ID_TAG = "Id";
	private static final String CPL_CONTENTVERSION_TAG = "ContentVersion"; 
	private static final String CPL_RATING_TAG = "Rating";
	private static final String CPL_AGENCY_TAG = "Agency";
	private static final String CPL_LABEL_TAG = "Label";
	private static final String CPL_CONTENTKIND_TAG = "ContentKind";
	private static final String CPL_REEL_TAG = "Reel";
	private static final String CPL_ASSETLIST_TAG = "AssetList";
	private static final String CPL_MAINMARKERS_TAG = "MainMarkers";
	private static final String CPL_MAINPICTURE_TAG = "MainPicture";
	private static final String CPL_MAINSTEREOSCOPICPICTURE_TAG = "MainStereoscopicPicture";
	private static final String CPL_MAINSOUND_TAG = "MainSound";
	private static final String CPL_MAINSUBTITLE_TAG = "MainSubtitle";
	private static final String CPL_EDITRATE_TAG = "EditRate";
	private static final String CPL_INTRINSICDURATION_TAG = "IntrinsicDuration";
	private static final String CPL_ENTRYPOINT_TAG = "EntryPoint";
	private static final String CPL_DURATION_TAG = "Duration";
	private static final String CPL_KEYID_TAG = "KeyId";
	private static final String CPL_HASH_TAG = "Hash";
	private static final String CPL_LANGUAGE_TAG = "Language";
	private static final String CPL_FRAMERATE_TAG = "FrameRate";
	private static final String CPL_ASPECTRATIO_TAG = "ScreenAspectRatio";
	private static final String CPL_MARKER_TAG = "Marker";
	private static final String CPL_OFFSET_TAG = "Offset";

	// XML parsing
	private boolean isRoot = true;

	/**
	 * Open only between ContentVersion tags; it serves to route Label and Id to the content
	 * version and is discarded at its end tag.
	 */
	private ContentVersion contentVersion = null;
	/**
	 * Each closed Rating element appends one entry; only the first one feeds the global rating.
	 */
	private List<Rating> ratingList = new ArrayList<Rating>();
	private Rating currentRating = null;
	private List<Reel> reelList = new ArrayList<Reel>();
	private Reel currentReel = null;
	/**
	 * True between AssetList tags; only then can an element open an asset.
	 */
	private boolean assetListLevel = false;
	private GenericAssetType currentAsset = null;
	/**
	 * Name of the element that opened the current asset; child elements cannot open another asset
	 * until an end tag with this name closes it.
	 */
	private String currentAssetTag = null;
	private MarkerType currentMarker = null;
	
	/**
	 * Constructor.
	 */
	public CPLHandler() {
		super();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (isRoot) {
			if (!CPL_ROOT_TAG.equals(localName)) {
				throw new SAXException("root tag is not " + CPL_ROOT_TAG);
			} else {
				result = new CPLInfos();
			}
		}
		isRoot = false;
		if (CPL_CONTENTVERSION_TAG.equals(localName)) {
			contentVersion = new ContentVersion();
		} else if (CPL_RATING_TAG.equals(localName)) {
			currentRating = new Rating();
		} else if (CPL_REEL_TAG.equals(localName)) {
			currentReel = new Reel();
		} else if (CPL_ASSETLIST_TAG.equals(localName)) {
			assetListLevel = true;
		} else if (assetListLevel && currentAssetTag == null) {
			currentAssetTag = localName;
			if (CPL_MAINMARKERS_TAG.equals(localName)) {
				currentAsset = new MarkerAssetType();
			} else if (CPL_MAINPICTURE_TAG.equals(localName) || CPL_MAINSTEREOSCOPICPICTURE_TAG.equals(localName)) {
				currentAsset = new PictureTrackFileAssetType();
			} else if (CPL_MAINSOUND_TAG.equals(localName)) {
				currentAsset = new SoundTrackFileAssetType();
			} else if (CPL_MAINSUBTITLE_TAG.equals(localName)) {
				currentAsset = new SubtitleTrackFileAssetType();
			} else {
				currentAsset = new GenericAssetType();
			}
		} else if (CPL_MARKER_TAG.equals(localName)) {
			currentMarker = new MarkerType();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (CPL_TITLE_TAG.equals(localName)) {
			result.setName(getNodeText());
			// The title always sets the name, and sets the short name only while it is empty. With
			// the AnnotationText branch, either order ends with name = title and short name =
			// annotation. For example, title "T" then annotation "A" gives short name "T", then
			// "A".
			if (StringUtils.isEmpty(result.getShortName())) {
				result.setShortName(getNodeText());
			}
		} else if (CPL_CONTENTVERSION_TAG.equals(localName)) {
			contentVersion = null;
		} else if (CPL_RATING_TAG.equals(localName)) {
			// A Rating with no Agency child still yields an empty Rating, so each Rating element
			// adds exactly one entry.
			if (currentRating == null) {
				currentRating = new Rating();
			}
			ratingList.add(currentRating);
			currentRating = null;
		} else if (CPL_AGENCY_TAG.equals(localName)) {
			if (currentRating == null) {
				currentRating = new Rating();
			}
			currentRating.setAgency(getNodeText());
		} else if (CPL_LABEL_TAG.equals(localName)) {
			// A Label goes to the first open context in this order: content version, rating, then
			// marker; otherwise it is ignored.
			if (contentVersion != null) {
				contentVersion.setLabel(getNodeText());
			} else if (currentRating != null) {
				currentRating.setLabel(getNodeText());
			} else if (currentMarker != null) {
				currentMarker.setLabel(getNodeText());
			}
		} else if (CPL_CONTENTKIND_TAG.equals(localName)) {
			result.setKind(MediaType.parseContentKind(getNodeText()).getCode());
		} else if (CPL_ANNOTATION_TAG.equals(localName)) {
			// An annotation inside a reel goes to the open marker, or else to the open asset, and
			// is dropped if neither is open; outside any reel it is the composition's short name.
			if (currentReel != null) {
				if (currentAsset != null) {
					if (currentMarker != null) {
						currentMarker.setAnnotationText(getNodeText());
					} else {
						currentAsset.setAnnotationText(getNodeText());
					}
				}
			} else {
				result.setShortName(getNodeText());
				if (StringUtils.isEmpty(result.getName())) {
					result.setName(getNodeText());
				}
			}
		} else if (CPL_REEL_TAG.equals(localName)) {
			reelList.add(currentReel);
			currentReel = null;
		} else if (CPL_ASSETLIST_TAG.equals(localName)) {
			assetListLevel = false;
		} else if (assetListLevel && currentAssetTag != null && currentAssetTag.equals(localName)) {
			currentAssetTag = null;
			currentReel.addAsset(currentAsset);
			currentAsset = null;
		} else if (CPL_ID_TAG.equals(localName)) {
			// Inside ContentVersion the Id is kept as raw text; elsewhere it must be a URN and
			// goes to the innermost open asset, then reel, then the composition.
			if (contentVersion != null) {
				contentVersion.setId(getNodeText());
			} else {
				try {
					Uuid id = Uuid.getUuidFromUrn(getNodeText());
					if (currentAsset == null) {
						if (currentReel == null) {
							result.setId(id);
						} else {
							currentReel.setId(id);
						}
					} else {
						currentAsset.setId(id);
					}
				} catch (UuidException e) {
					throw new SAXException(e);
				}
			}
		} else if (CPL_EDITRATE_TAG.equals(localName)) {
			try {
				// EditRate, IntrinsicDuration, EntryPoint and Duration all need an open asset;
				// parse failures become SAXExceptions.
				currentAsset.setEditRate(new Rate(getNodeText()));
			} catch (IllegalArgumentException e) {
				throw new SAXException(e);
			}
		} else if (CPL_INTRINSICDURATION_TAG.equals(localName)) {
			try {
				currentAsset.setIntrinsicDuration(Long.parseLong(getNodeText()));
			} catch (NumberFormatException e) {
				throw new SAXException(e);
			}
		} else if (CPL_ENTRYPOINT_TAG.equals(localName)) {
			try {
				currentAsset.setEntryPoint(Long.parseLong(getNodeText()));
			} catch (NumberFormatException e) {
				throw new SAXException(e);
			}
		} else if (CPL_DURATION_TAG.equals(localName)) {
			try {
				currentAsset.setDuration(Long.parseLong(getNodeText()));
			} catch (NumberFormatException e) {
				throw new SAXException(e);
			}
		} else if (CPL_KEYID_TAG.equals(localName)) {
			// KeyId and Hash apply only to track-file assets and are ignored for other asset
			// types.
			if (currentAsset instanceof TrackFileAssetType) {
				try {
					Uuid id = Uuid.getUuidFromUrn(getNodeText());
					((TrackFileAssetType)currentAsset).setKeyId(id);
				} catch (UuidException e) {
					throw new SAXException(e);
				}
			}
		} else if (CPL_HASH_TAG.equals(localName)) {
			if (currentAsset instanceof TrackFileAssetType) {
				((TrackFileAssetType)currentAsset).setHash(getNodeText());
			}
		} else if (CPL_LANGUAGE_TAG.equals(localName)) {
			// Language applies to sound and subtitle track files only.
			if (currentAsset instanceof SoundTrackFileAssetType) {
				((SoundTrackFileAssetType)currentAsset).setLanguage(getNodeText());
			}
			if (currentAsset instanceof SubtitleTrackFileAssetType) {
				((SubtitleTrackFileAssetType)currentAsset).setLanguage(getNodeText());
			}
		} else if (CPL_FRAMERATE_TAG.equals(localName)) {
			// FrameRate is two integers separated by one space, for example "24 1" gives 24/1.
			if (currentAsset instanceof PictureTrackFileAssetType) {
				try {
					Rational frameRate = getRational(getNodeText());
					((PictureTrackFileAssetType)currentAsset).setFrameRate(frameRate);
				} catch (IllegalArgumentException e) {
					throw new SAXException(e);
				}
			}
		} else if (CPL_ASPECTRATIO_TAG.equals(localName)) {
			if (currentAsset instanceof PictureTrackFileAssetType) {
				// Three forms are accepted: "2K" maps to 1.89, a decimal such as "1,85" has its
				// comma turned into a point to give 1.85, and a rational such as "1998 1080" fails
				// the float parse and is divided to about 1.85. If both parses fail, the first
				// NumberFormatException is rethrown.
				if("2K".equals(getNodeText())) {
					((PictureTrackFileAssetType)currentAsset).setScreenAspectRatio(1.89f);
				} else {
					try {
						String floatStr = getNodeText().replace(',', '.');
						((PictureTrackFileAssetType)currentAsset).setScreenAspectRatio(Float.parseFloat(floatStr));
					} catch (NumberFormatException e) {
						try {
							Rational aspectRatio = getRational(getNodeText());
							float value = ((float)aspectRatio.getNumerator()) / ((float)aspectRatio.getDenominator());
							((PictureTrackFileAssetType)currentAsset).setScreenAspectRatio(value);
						} catch (IllegalArgumentException e2) {
							throw new SAXException(e);
						}
					}
				}
			}
		} else if (CPL_MARKER_TAG.equals(localName)) {
			// Markers are kept only when the open asset is a marker asset, but currentMarker is
			// cleared either way.
			if (currentAsset instanceof MarkerAssetType) {
				((MarkerAssetType)currentAsset).addMarker(currentMarker);
			}
			currentMarker = null;
		} else if (CPL_OFFSET_TAG.equals(localName)) {
			try {
				// Offset needs an open Marker element.
				currentMarker.setOffset(Long.parseLong(getNodeText()));
			} catch (NumberFormatException e) {
				throw new SAXException(e);
			}
		}
		clearNodeText();
	}
	
	@Override
	public void endDocument() throws SAXException {
		// A rating left open at the end of the document is still counted.
		if (currentRating != null) {
			ratingList.add(currentRating);
			currentRating = null;
		}
		
		// Must come before the compute methods, which read the reels back from the result.
		result.setReelsInformations(reelList);
		
		computeGlobalRating();
		computeGlobalEditRate();
		computeGlobalDuration();
		computeGlobalAspectRatio();
		computeGlobalSoundEncryption();
		computeGlobalVideoEncryption();
		computeGlobalLanguage();
		computeGlobalTrackFiles();
	}

	/**
	 * Compute the global rating. It is the first rating
	 */
	private void computeGlobalRating() {
		// With no Rating elements the global rating is the empty string.
		String globalRating = "";
		if (ratingList.size() > 0) {
			globalRating = ratingList.get(0).getLabel();
		}
		result.setRating(globalRating);
	}

	/**
	 * Compute the global track files
	 */
	private void computeGlobalTrackFiles() {
		// The set removes duplicates, so an asset id that appears in several reels is listed once.
		Set<Uuid> tracks = new HashSet<Uuid>();
		List<Reel> reelList = result.getReelsInformations();
		Iterator<Reel> iterator = reelList.iterator();
		while (iterator.hasNext()) {
			Reel reel = iterator.next();
			List<GenericAssetType> assetList = reel.getAssetList();
			Iterator<GenericAssetType> iterator2 = assetList.iterator();
			while (iterator2.hasNext()) {
				GenericAssetType genericAssetType = iterator2.next();
				tracks.add(genericAssetType.getId());
			}
		}
		result.setTrackFiles(tracks);
	}
	
	/**
	 * Compute the global language. If within the composition do not have the same language or one without language, the global language is the empty string
	 */
	private void computeGlobalLanguage() {
		// Main sound and subtitle languages across all reels must all match. For example, sound
		// "fr" and subtitle "fr" in reel 1, then sound "en" in reel 2, gives "". A null language
		// when none is yet set also gives "". Either break ends the scan of all reels.
		String language = "";
		List<Reel> reelList = result.getReelsInformations();
		Iterator<Reel> iterator = reelList.iterator();
		while (iterator.hasNext()) {
			Reel reel = iterator.next();
			SoundTrackFileAssetType mainSound = reel.getMainSoundAsset();
			if (mainSound != null) {
				String reelLanguage = mainSound.getLanguage();
				if (reelLanguage != null && language.equals("")) {
					language = reelLanguage;
				} else if (!language.equals(reelLanguage)){
					language = "";
					break;
				}
			}
			SubtitleTrackFileAssetType mainSubtitle = reel.getMainSubtitleAsset();
			if (mainSubtitle != null) {
				String reelLanguage = mainSubtitle.getLanguage();
				if (reelLanguage != null && language.equals("")) {
					language = reelLanguage;
				} else if (!language.equals(reelLanguage)){
					language = "";
					break;
				}
			}
		}
		result.setLanguage(language);
	}
	
	/**
	 * Compute the global video encryption. If within the composition there is at least one video encrypted, the global encryption is true
	 */
	private void computeGlobalVideoEncryption() {
		// True as soon as any reel's main picture has a key id; reels without a main picture are
		// skipped.
		List<Reel> reelList = result.getReelsInformations();
		Iterator<Reel> iterator = reelList.iterator();
		while (iterator.hasNext()) {
			Reel reel = iterator.next();
			PictureTrackFileAssetType mainPicture = reel.getMainPictureAsset();
			if (mainPicture != null) {
				if (mainPicture.getKeyId() != null) {
					result.setEncryption(true);
					return;
				}
			}
		}
		result.setEncryption(false);
	}
	
	/**
	 * Compute the global audio encryption. If within the composition there is at least one audio encrypted, the global audio encryption is true
	 */
	private void computeGlobalSoundEncryption() {
		// Same rule as the video check, applied to each reel's main sound.
		List<Reel> reelList = result.getReelsInformations();
		Iterator<Reel> iterator = reelList.iterator();
		while (iterator.hasNext()) {
			Reel reel = iterator.next();
			SoundTrackFileAssetType mainSound = reel.getMainSoundAsset();
			if (mainSound != null) {
				if (mainSound.getKeyId() != null) {
					result.setSoundEncryption(true);
					return;
				}
			}
		}
		result.setSoundEncryption(false);
	}

	/**
	 * Compute the global aspect ratio. If within the composition do not have the same aspect ratio, the global aspect ratio is the empty string
	 */
	private void computeGlobalAspectRatio() {
		// Ratios are compared as Float.toString text, so 1.85 in every picture reel gives "1.85".
		// A mismatch, or no picture at all, gives "".
		String aspectRatio = "";
		List<Reel> reelList = result.getReelsInformations();
		Iterator<Reel> iterator = reelList.iterator();
		while (iterator.hasNext()) {
			Reel reel = iterator.next();
			String reelAspectRatio = "";
			PictureTrackFileAssetType mainPicture = reel.getMainPictureAsset();
			if (mainPicture != null) {
				reelAspectRatio = Float.toString(mainPicture.getScreenAspectRatio());
				if (aspectRatio.equals("")) {
					aspectRatio = reelAspectRatio;
				} else if (!aspectRatio.equals(reelAspectRatio)) {
					aspectRatio = "";
					break;
				}
			}
		}
		result.setAspectRatio(aspectRatio);
	}

	/**
	 * Compute the global duration
	 */
	private void computeGlobalDuration() {
		// Reel durations are summed as a long and then narrowed to int for the setter.
		long duration = 0;
		List<Reel> reelList = result.getReelsInformations();
		Iterator<Reel> iterator = reelList.iterator();
		while (iterator.hasNext()) {
			Reel reel = iterator.next();
			duration += reel.getEditableUnitDuration();
		}
		result.setEditableUnitDuration((int)duration);
	}

	/**
	 * Compute the global edit rate. If within the composition do not have the same edit rate, we store -1 for both decimals
	 */
	private void computeGlobalEditRate() {
		// -1 means no rate seen yet. The first asset sets the rate, and any asset that differs
		// gives Rate(-1, -1); for example, 24/1 then 48/1 gives -1/-1. With no assets at all the
		// result is also -1/-1.
		long numerator = -1;
		long denominator = -1;
		List<Reel> reelList = result.getReelsInformations();
		Iterator<Reel> iterator = reelList.iterator();
		while (iterator.hasNext()) {
			Reel reel = iterator.next();
			List<GenericAssetType> assetList = reel.getAssetList();
			Iterator<GenericAssetType> iterator2 = assetList.iterator();
			while (iterator2.hasNext()) {
				GenericAssetType genericAssetType = iterator2.next();
				if (numerator == -1) {
					numerator = genericAssetType.getEditRate().getNumerator();
				}
				if (denominator == -1) {
					denominator = genericAssetType.getEditRate().getDenominator();
				}
				if (numerator != genericAssetType.getEditRate().getNumerator() || denominator != genericAssetType.getEditRate().getDenominator()) {
					result.setEditRate(new Rate(-1, -1));
					return;
				}
			}
		}
		result.setEditRate(new Rate((int)numerator, (int)denominator));
	}

	/**
	 * Parse a string to create a rational
	 * @param text a rational in a string format
	 * @return the rational
	 * @throws IllegalArgumentException if the parse failed
	 */
	private Rational getRational(String text) throws IllegalArgumentException {
		// Exactly one space must separate the two numbers, so "24  1" splits into three parts and
		// is rejected, as is a zero denominator such as "24 0". Number format errors are absorbed
		// and reported as IllegalArgumentException.
		String[] numbers = text.split(" ");
		if (numbers.length == 2) {
			try {
				long[] result = new long[2];
				result[0] = Long.valueOf(numbers[0]);
				result[1] = Long.valueOf(numbers[1]);
				if (result[1] != 0) {
					return new Rational(result[0], result[1]);
				}
			} catch(NumberFormatException ex) { }
		}
		throw new IllegalArgumentException(text + " is not a Rational");
	}
}
