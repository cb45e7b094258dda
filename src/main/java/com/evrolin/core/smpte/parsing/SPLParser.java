package com.evrolin.core.smpte.parsing;

import com.evrolin.core.Rate;
import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.mediablock.plugin.MacroInfos;
import com.evrolin.core.mediablock.plugin.MainElement;
import com.evrolin.core.mediablock.plugin.Pattern;
import com.evrolin.core.mediablock.plugin.SPLCueEvent;
import com.evrolin.core.mediablock.plugin.SPLCueOffsetType;
import com.evrolin.core.mediablock.plugin.SPLElementInfos;
import com.evrolin.core.mediablock.plugin.SPLInfos;
import com.evrolin.core.mediablock.plugin.SPLTriggerCue;
import com.evrolin.core.mediablock.plugin.TriggerInfos;
import com.evrolin.core.util.XMLUtils;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;
import com.evrolin.core.uuid.UuidManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Singleton SPL parser.
 */
public class SPLParser {

	/** The SPL root tag. */
	protected static final String SPL_ROOT_TAG = "ShowPlaylist";
	
	/** The SPL id tag. */
	protected static final String SPL_ID_TAG = "Id";
	
	/** The SPL annotation tag. */
	protected static final String SPL_ANNOTATION_TAG = "AnnotationText";
	
	/** The SPL label tag. */
	protected static final String SPL_LABEL_TAG = "ShowTitleText";
	
	/** The SPL issue date tag. */
	protected static final String SPL_ISSUE_DATE_TAG = "IssueDate";
	
	/** The SPL issuer tag. */
	protected static final String SPL_ISSUER_TAG = "Issuer";
	
	/** The SPL creator tag. */
	protected static final String SPL_CREATOR_TAG = "Creator";
	protected static final String TMS_CREATOR = "EVROLIN TMS";
	
	/** The SPL playback environment tag. */
	protected static final String SPL_PLAYBACK_ENVIRONMENT = "PlaybackEnvironment";

	/** The SPL environment capability tag. */
	protected static final String SPL_ENVIRONMENT_CAPABILITY = "EnvironmentCapability";
	
	/** The SPL capability tag. */
	protected static final String SPL_CAPABILITY = "Capability";
	
	/** The SPL capability values. */
	protected static final String SPL_3D_CAPABILITY = "STEREOSCOPIC_CONTENT";
	protected static final String SPL_HFR_CAPABILITY = "HFR_CONTENT";
	protected static final String SPL_4K_CAPABILITY = "4K_CONTENT";

	/** The SPL trigger list tag. */
	protected static final String SPL_TRIGGER_LIST_TAG = "TriggerCueList";

	/** The SPL trigger tag. */
	protected static final String SPL_TRIGGER_TAG = "TriggerCue";
	
	/** The SPL trigger id tag. */
	protected static final String SPL_TRIGGER_ID_TAG = "Id";
	
	/** The SPL trigger name tag. */
	protected static final String SPL_TRIGGER_NAME_TAG = "TriggerName";
	
	/** The SPL trigger action tag. */
	protected static final String SPL_TRIGGER_ACTION_TAG = "Action";

	/** The SPL event list tag. */
	protected static final String SPL_EVENT_LIST_TAG = "EventList";
	
	/** The SPL event tag. */
	protected static final String SPL_EVENT_TAG = "Event";
	
	/** The SPL event id tag. */
	protected static final String SPL_EVENT_ID_TAG = "Id";

	/** The SPL element list tag. */
	protected static final String SPL_ELEMENT_LIST_TAG = "ElementList";
	
	/** The SPL main element tag. */
	protected static final String SPL_MAIN_ELEMENT_TAG = "MainElement";
	
	/** The SPL cpl tag. */
	protected static final String SPL_COMPOSITION_TAG = "Composition";
	
	/** The SPL pattern tag. */
	protected static final String SPL_PATTERN_TAG = "Pattern";
	
	/** The SPL main element id tag. */
	protected static final String SPL_MAIN_ELEMENT_ID_TAG = "Id";
	
	/** The SPL main element label tag. */
	protected static final String SPL_MAIN_ELEMENT_LABEL_TAG = "AnnotationText";
	
	/** The SPL cpl id tag. */
	protected static final String SPL_MAIN_ELEMENT_CPL_ID_TAG = "CompositionPlaylistId";

	/** The SPL cpl content kind tag. */
	protected static final String SPL_MAIN_ELEMENT_CPL_KIND_TAG = "ContentKind";

	/** The SPL main element edit rate tag. */
	protected static final String SPL_MAIN_ELEMENT_EDIT_RATE_TAG = "EditRate";

	/** The SPL main element frame rate tag. */
	protected static final String SPL_MAIN_ELEMENT_FRAME_RATE_TAG = "FrameRate";

	/** The SPL cpl duration tag. */
	protected static final String SPL_MAIN_ELEMENT_CPL_DURATION_TAG = "IntrinsicDuration";
	
	/** The SPL cpl aspect ratio tag. */
	protected static final String SPL_MAIN_ELEMENT_CPL_ASPECTRATIO_TAG = "ScreenAspectRatio";
	
	/** The SPL cpl resolution tag. */
	protected static final String SPL_MAIN_ELEMENT_CPL_RESOLUTION_TAG = "ImageFormat";
	
	/** The SPL cpl sound channel tag. */
	protected static final String SPL_MAIN_ELEMENT_CPL_SOUNDCHANNEL_TAG = "AudioChannel";
	
	/** The SPL cpl language tag. */
	protected static final String SPL_MAIN_ELEMENT_CPL_LANGUAGE_TAG = "Language";

	/** The SPL pattern duration tag. */
	protected static final String SPL_MAIN_ELEMENT_PATTERN_DURATION_TAG = "Duration";
	
	/** The SPL automation cue tag. */
	protected static final String SPL_AUTOMATION_CUE_TAG = "AutomationCue";
	
	/** The SPL automation cue id tag. */
	protected static final String SPL_AUTOMATION_CUE_ID_TAG = "Id";
	
	/** The SPL automation cue action tag. */
	protected static final String SPL_AUTOMATION_CUE_ACTION_TAG = "Action";

	/** The SPL automation cue offset tag. */
	protected static final String SPL_AUTOMATION_CUE_OFFSET_TAG = "Offset";

	/** The SPL automation cue offset type attribute. */
	protected static final String SPL_AUTOMATION_CUE_OFFSET_TYPE_ATTRIBUTE = "Kind";

	/** Specific XPath locator for the content id */
	protected static final String SPL_ID_XPATH = SPL_ROOT_TAG + "/" + SPL_ID_TAG;
	
	/** Specific XPath locator for the content label */
	protected static final String SPL_LABEL_XPATH = SPL_ROOT_TAG + "/" + SPL_LABEL_TAG;

	/** Specific XPath locator for the playlist 3D capability */
	protected static final String SPL_3D_XPATH = SPL_ROOT_TAG + "/" + SPL_PLAYBACK_ENVIRONMENT + "/" + SPL_ENVIRONMENT_CAPABILITY + "/" + SPL_CAPABILITY + "[. = '" + SPL_3D_CAPABILITY + "']";

	/** Specific XPath locator for the playlist HFR capability */
	protected static final String SPL_HFR_XPATH= SPL_ROOT_TAG + "/" + SPL_PLAYBACK_ENVIRONMENT + "/" + SPL_ENVIRONMENT_CAPABILITY + "/" + SPL_CAPABILITY + "[. = '" + SPL_HFR_CAPABILITY + "']";

	/** Specific XPath locator for the playlist 4K capability */
	protected static final String SPL_4K_XPATH = SPL_ROOT_TAG + "/" + SPL_PLAYBACK_ENVIRONMENT + "/" + SPL_ENVIRONMENT_CAPABILITY + "/" + SPL_CAPABILITY + "[. = '" + SPL_4K_CAPABILITY + "']";

	/** Specific XPath locator for the triggers */
	protected static final String SPL_TRIGGER_XPATH = SPL_ROOT_TAG + "/" + SPL_TRIGGER_LIST_TAG + "/" + SPL_TRIGGER_TAG;
	
	/** Specific XPath locator for the trigger id */
	protected static final String SPL_TRIGGER_ID_XPATH = SPL_TRIGGER_ID_TAG;

	/** Specific XPath locator for the trigger name */
	protected static final String SPL_TRIGGER_NAME_XPATH = SPL_TRIGGER_NAME_TAG;

	/** Specific XPath locator for the trigger action */
	protected static final String SPL_TRIGGER_ACTION_XPATH = SPL_TRIGGER_ACTION_TAG;
	
	/** Specific XPath locator for the content list */
	protected static final String SPL_EVENT_XPATH = SPL_ROOT_TAG + "/" + SPL_EVENT_LIST_TAG + "/" + SPL_EVENT_TAG;
	
	/** Specific XPath locator for the event id */
	protected static final String SPL_EVENT_ID_XPATH = SPL_EVENT_ID_TAG;
	
	/** Specific XPath locator for the main element of an event */
	protected static final String SPL_MAIN_ELEMENT_XPATH = SPL_ELEMENT_LIST_TAG + "/" + SPL_MAIN_ELEMENT_TAG;

	/** Specific XPath locator for the automation cues of an event */
	protected static final String SPL_AUTOMATION_CUE_XPATH = SPL_ELEMENT_LIST_TAG + "/" + SPL_AUTOMATION_CUE_TAG;

	/**
	 * XPath of the main element.
	 */
	protected static final String MAIN_ELEMENT_TYPE_XPATH = "*[contains(name(),'" + SPL_COMPOSITION_TAG + "') or contains(name(),'" + SPL_PATTERN_TAG + "')]";
	
	/** Specific XPath locator for the CPL id */
	protected static final String SPL_MAIN_ELEMENT_CPL_ID_XPATH = SPL_MAIN_ELEMENT_CPL_ID_TAG;

	/** Specific XPath locator for the CPL duration */
	protected static final String SPL_MAIN_ELEMENT_CPL_DURATION_XPATH = SPL_MAIN_ELEMENT_CPL_DURATION_TAG;

	/** Specific XPath locator for the pattern id */
	protected static final String SPL_MAIN_ELEMENT_ID_XPATH = SPL_MAIN_ELEMENT_ID_TAG;

	/** Specific XPath locator for the pattern duration */
	protected static final String SPL_MAIN_ELEMENT_PATTERN_DURATION_XPATH = SPL_MAIN_ELEMENT_PATTERN_DURATION_TAG;
	
	/** Specific XPath locator for the main element label */
	protected static final String SPL_MAIN_ELEMENT_LABEL_XPATH = SPL_MAIN_ELEMENT_LABEL_TAG;

	/** Specific XPath locator for the edit rate */
	protected static final String SPL_MAIN_ELEMENT_EDIT_RATE_XPATH = SPL_MAIN_ELEMENT_EDIT_RATE_TAG;

	/** Specific XPath locator for the frame rate */
	protected static final String SPL_MAIN_ELEMENT_FRAME_RATE_XPATH = SPL_MAIN_ELEMENT_FRAME_RATE_TAG;
	
	/** The Automation Cue action XPath. */
	protected static final String SPL_AUTOMATION_CUE_ACTION_XPATH = SPL_AUTOMATION_CUE_ACTION_TAG;
	
	/** The Automation Cue offset XPath. */
	protected static final String SPL_AUTOMATION_CUE_OFFSET_XPATH = SPL_AUTOMATION_CUE_OFFSET_TAG;
	
	/** The Automation Cue offset type XPath. */
	protected static final String SPL_AUTOMATION_CUE_OFFSET_TYPE_XPATH = SPL_AUTOMATION_CUE_OFFSET_TAG + "/@" + SPL_AUTOMATION_CUE_OFFSET_TYPE_ATTRIBUTE;

	private static final Logger logger = Logger.getLogger(SPLParser.class);
	
	/**
	 * Created eagerly at class load. The constructor is protected, and parse reads the label and
	 * event locators through public getters that subclasses can override.
	 */
	private static final SPLParser instance = new SPLParser();

	/**
	 * Instantiates a new sPL parser.
	 */
	protected SPLParser() { }

	/**
	 * Gets the single instance of SPLParser.
	 * @return single instance of SPLParser
	 */
	public final static SPLParser getInstance() {
		return instance;
	}
	/**
	 * Parses a SPL file.
	 * @param splFile
	 * @return the splInfos
	 * @throws Exception the exception
	 */
	public SPLInfos parse(File splFile) throws Exception {
		// A well-formed file whose root is not ShowPlaylist gives null rather than an exception.
		Document splDoc = XMLUtils.parse(splFile);
		return parse(splDoc);
	}
	
	/**
	 * Parses a SPl from a String containing the file.
	 * @param splContent
	 * @return the splInfos
	 * @throws Exception the exception
	 */
	public SPLInfos parse(String splContent) throws Exception {
		Document splDoc = XMLUtils.parse(splContent);
		return parse(splDoc);
	}

	/**
	 * Parses a SPL given its doc tree
	 * @param splDoc the spl dom4j doc
	 * @return the splInfos, or null if the document is not a SPL
	 */
	public SPLInfos parse(Document splDoc) {
		// Only the root element's name is checked. Any other root yields null rather than an
		// exception.
		if(!checkIfSPLFile(splDoc)) {
			logger.debug("The XML document provided is not a valid SPL document.");
			return null;
		}

		SPLInfos result = new SPLInfos();

		// parse the uuid
		Node node = splDoc.selectSingleNode(SPL_ID_XPATH);
		try {
			// A missing Id element throws NullPointerException here; only a malformed URN is
			// wrapped in IllegalArgumentException.
			result.setUuid(Uuid.getUuidFromUrn(node.getStringValue()));
		} catch (UuidException e) {
			throw new IllegalArgumentException("Wrong id for this SPL", e);
		}

		// parse the title
		result.setTitle(splDoc.selectSingleNode(getSplLabelXpath()).getStringValue());

		// parse the playlist 3D capability
		node = splDoc.selectSingleNode(SPL_3D_XPATH);
		// The predicate compares each Capability's whole text, so surrounding whitespace prevents
		// a match. The value may sit in any EnvironmentCapability, and its absence means the
		// playlist is 2D.
		boolean is3D = (node != null);
		result.setPlaylist2D(!is3D);

		// parse the HFR capability
		node = splDoc.selectSingleNode(SPL_HFR_XPATH);
		boolean isHFR = (node != null);
		result.setHFR(isHFR);

		// parse the 4K capability
		node = splDoc.selectSingleNode(SPL_4K_XPATH);
		boolean is4K = (node != null);
		result.set4K(is4K);

		//parse the triggers
		fillTriggers(splDoc, result);

		// parse the content list
		fillContent(splDoc, result);

		return result;
	}

	/**
	 * Browse the spl document to get all the triggers infos.
	 * @param splDocument the spl document to browse
	 * @param spl the SPLInfos to fill
	 */
	@SuppressWarnings("unchecked")
	protected void fillTriggers(Document splDocument, SPLInfos spl) {
		List<Node> nodes = splDocument.selectNodes(SPL_TRIGGER_XPATH);
		for (Node triggerNode : nodes) {
			spl.addElement(handleTrigger(triggerNode));
		}
	}
	
	/**
	 * Reads the infos of a spl trigger.
	 * @param triggerNode the node corresponding to the trigger
	 * @return the corresponding spl trigger
	 */
	@SuppressWarnings("unchecked")
	private SPLTriggerCue handleTrigger(Node triggerNode) {		
		SPLTriggerCue splTriggerCue = new SPLTriggerCue();
		TriggerInfos triggerInfos = new TriggerInfos();
		try {
			// Any failure here, including a missing Id node, is swallowed and the trigger keeps no
			// id. TriggerName and Action below are required, and a missing one throws
			// NullPointerException.
			triggerInfos.setId(Uuid.getUuidFromUrn(triggerNode.selectSingleNode(SPL_TRIGGER_ID_XPATH).getStringValue()));
		} catch (Exception e) {
			// a missing or invalid trigger id is ignored
		}
		triggerInfos.setName(triggerNode.selectSingleNode(SPL_TRIGGER_NAME_XPATH).getStringValue());
		splTriggerCue.setTrigger(triggerInfos);
		
		MacroInfos macro = new MacroInfos();
		macro.setName(triggerNode.selectSingleNode(SPL_TRIGGER_ACTION_XPATH).getStringValue());
		splTriggerCue.setMacro(macro);
		
		return splTriggerCue;
	}

	/**
	 * Browse the spl document to get all the contents infos.
	 * @param splDocument the spl document to browse
	 * @param spl the SPLInfos to fill
	 */
	@SuppressWarnings("unchecked")
	protected void fillContent(Document splDocument, SPLInfos spl) {
		List<Node> nodes = splDocument.selectNodes(getSplEventXpath());

		// Parse the contents
		for (Node contentNode : nodes) {
			SPLElementInfos splElement = handleEvent(contentNode);
			// The running duration is read before this element is added. Each event's offset
			// therefore covers only the elements added before it, in document order.
			splElement.setOffsetFromSPLStart(spl.getDurationInMs());
			spl.addElement(splElement);
		}
	}

	/**
	 * Gets the sPL label xpath.
	 * @return the sPL label xpath
	 */
	public String getSplLabelXpath() {
		return SPL_LABEL_XPATH;
	}

	/**
	 * Gets the sPL event xpath.
	 * @return the sPL event xpath
	 */
	public String getSplEventXpath() {
		return SPL_EVENT_XPATH;
	}

	/**
	 * Checks if is checks if is sPL file.
	 * @param splDoc the spl dom4j doc
	 * @return true, if is sPL file
	 */
	public boolean checkIfSPLFile(Document splDoc) {
		return splDoc.getRootElement().getName().equals(SPL_ROOT_TAG);
	}

	/**
	 * Reads the infos of a spl event.
	 * @param eventNode the node corresponding to the event
	 * @return the corresponding spl event
	 */
	protected SPLElementInfos handleEvent(Node eventNode) {
		SPLElementInfos result = new SPLElementInfos();
		try {
			// As for the playlist id, a missing Id node throws NullPointerException and a bad URN
			// throws IllegalArgumentException.
			result.setEventId(Uuid.getUuidFromUrn(eventNode.selectSingleNode(SPL_EVENT_ID_XPATH).getStringValue()));
		} catch(UuidException e) {
			throw new IllegalArgumentException("Wrong id for this SPL event", e);
		}
		// Only the first MainElement of the event is read. An event without one fails in
		// handleMainElement.
		Node node = eventNode.selectSingleNode(SPL_MAIN_ELEMENT_XPATH);
		result.setContent(handleMainElement(node));

		List<Node> nodes = eventNode.selectNodes(SPL_AUTOMATION_CUE_XPATH);
		
		if(nodes != null && !nodes.isEmpty()) {
			for(Node cueNode: nodes) {
				result.addAutomationCue(handleAutomationCue(cueNode));
			}
		}

		return result;
	}

	/**
	 * Reads the infos of a spl main element.
	 * @param mainElementNode the node corresponding to the main element
	 * @return the corresponding spl main element
	 */
	private MainElement handleMainElement(Node mainElementNode) {

		// contains() on name() also matches prefixed names such as x:Composition, and the first
		// matching child wins. getName() below compares the local name.
		Node typeNode = mainElementNode.selectSingleNode(MAIN_ELEMENT_TYPE_XPATH);

		if(typeNode == null) {
			throw new IllegalArgumentException("A main element must contain at least one '" + SPL_COMPOSITION_TAG + "' or '" + SPL_PATTERN_TAG + "' node!");
		}
		MainElement result = null;
		String sId = "";
		String sDuration = "";
		if(typeNode.getName().equals(SPL_COMPOSITION_TAG)) {
			//It's a CPL
			result = new CPLInfos();
			// A CPL's id comes from CompositionPlaylistId, not from the Composition's own Id
			// element.
			sId = typeNode.selectSingleNode(SPL_MAIN_ELEMENT_CPL_ID_TAG).getStringValue();
			sDuration = typeNode.selectSingleNode(SPL_MAIN_ELEMENT_CPL_DURATION_TAG).getStringValue();
		} else if(typeNode.getName().equals(SPL_PATTERN_TAG)) {
			// It's a Pattern
			result = new Pattern();
			sId = typeNode.selectSingleNode(SPL_MAIN_ELEMENT_ID_TAG).getStringValue();
			sDuration = typeNode.selectSingleNode(SPL_MAIN_ELEMENT_PATTERN_DURATION_TAG).getStringValue();
			// FrameRate is optional. Any failure here, including a missing node or non-numeric
			// text, leaves the default Rate.
			try {
				// Frame rate is optional so if the it is not present, we catch the exception
				String sFrameRate = typeNode.selectSingleNode(SPL_MAIN_ELEMENT_FRAME_RATE_TAG).getStringValue();
				// Text is split on single spaces: "48 1" gives Rate(48, 1) and "24" gives
				// Rate(24). "48  1" yields an empty middle token and falls back to the default.
				String[] frameRates = sFrameRate.split(" ");
				if(frameRates.length > 1) {
					((Pattern)result).setFrameRate(new Rate(Integer.parseInt(frameRates[0]), Integer.parseInt(frameRates[1])));
				} else {
					((Pattern)result).setFrameRate(new Rate(Integer.parseInt(sFrameRate)));
				}
			} catch (Exception e) {
				((Pattern)result).setFrameRate(new Rate());
			}
		}

		try {
			// Any failure reading the id is logged and rethrown as an IllegalArgumentException
			// with no message or cause.
			result.setId(Uuid.getUuidFromUrn(sId));
		} catch (Exception e) {
			logger.error("Error during SPL parsing, is not a CPL and not a Pattern.", e);
			throw new IllegalArgumentException();
		}

		// The duration must be a plain int. Surrounding whitespace or a value beyond int range
		// throws NumberFormatException.
		result.setEditableUnitDuration(Integer.parseInt(sDuration));

		//label
		Node labelNode = typeNode.selectSingleNode(SPL_MAIN_ELEMENT_LABEL_XPATH);
		if(labelNode != null) {
			result.setName(labelNode.getStringValue());
		}

		// edit rate
		String sEditRate = typeNode.selectSingleNode(SPL_MAIN_ELEMENT_EDIT_RATE_XPATH).getStringValue();
		// Same format as FrameRate, but EditRate is required: a missing node or non-numeric text
		// throws instead of defaulting.
		String[] editRates = sEditRate.split(" ");
		if(editRates.length > 1) {
			result.setEditRate(new Rate(Integer.parseInt(editRates[0]), Integer.parseInt(editRates[1])));
		} else {
			result.setEditRate(new Rate(Integer.parseInt(sEditRate)));
		}

		return result;
	}
	
	/**
	 * Reads the infos of a spl automation cue.
	 * @param automationCueNode the node corresponding to the automation cue
	 * @return the corresponding spl automation cue
	 */
	private SPLCueEvent handleAutomationCue(Node automationCueNode) {
		SPLCueEvent result = new SPLCueEvent();
		
		MacroInfos macro = new MacroInfos();
		// Action is optional; without it the macro has no name.
		Node actionNode = automationCueNode.selectSingleNode(SPL_AUTOMATION_CUE_ACTION_XPATH);
		if(actionNode != null) {
			macro.setName(actionNode.getStringValue());
		}
		result.setMacro(macro);
		
		// Offset is required and must be a plain long with no surrounding whitespace.
		String sOffset = automationCueNode.selectSingleNode(SPL_AUTOMATION_CUE_OFFSET_XPATH).getStringValue();
		result.setEditableUnitOffset(Long.parseLong(sOffset));
		
		Node offsetTypeNode = automationCueNode.selectSingleNode(SPL_AUTOMATION_CUE_OFFSET_TYPE_XPATH);
		if(offsetTypeNode != null) {
			// Kind must be the exact name of an SPLCueOffsetType constant, since valueOf is
			// case-sensitive; otherwise IllegalArgumentException is thrown. Without the attribute
			// the offset type stays unset.
			result.setOffsetType(SPLCueOffsetType.valueOf(offsetTypeNode.getStringValue()));
		}
		
		return result;
	}
	
	/**
	 * Generates a DOM String tree representing the SPL data contained in a SPLInfos object
	 * @param splInfos the data of a spl
	 * @return the xml string of the parsed spl
	 */
	public String parseToXML(SPLInfos splInfos) {
		return parse(splInfos).asXML();
	}
	/**
	 * Generates a DOM SPL tree given a SPLInfos instance
	 * @param splInfos the data of a spl
	 * @return the xml document of the spl
	 */
	public Document parse(SPLInfos splInfos) {
		// create the xml spl file
		Document document = DocumentHelper.createDocument();
		Element rootElement = document.addElement(SPL_ROOT_TAG);

		Element currentElement;

		// Id
		currentElement = rootElement.addElement(SPL_ID_TAG);
		// The title fills both AnnotationText and ShowTitleText, but parse reads only
		// ShowTitleText.
		currentElement.setText(splInfos.getUuid().getUrnStringWithPrefix());

		// AnnotationText
		currentElement = rootElement.addElement(SPL_ANNOTATION_TAG);
		currentElement.setText(splInfos.getTitle());

		// Show Title Text
		currentElement = rootElement.addElement(SPL_LABEL_TAG);
		currentElement.setText(splInfos.getTitle());

		// Playback environment
		if(!splInfos.isPlaylist2D() || splInfos.isHFR() || splInfos.is4K()) {

			Element playbackEnvironmentElement = rootElement.addElement(SPL_PLAYBACK_ENVIRONMENT);
			if(!splInfos.isPlaylist2D()) {
				// 3d capability
				playbackEnvironmentElement.addElement(SPL_ENVIRONMENT_CAPABILITY).addElement(SPL_CAPABILITY).setText(SPL_3D_CAPABILITY);
			}

			if(splInfos.isHFR()) {
				// HFR capability
				playbackEnvironmentElement.addElement(SPL_ENVIRONMENT_CAPABILITY).addElement(SPL_CAPABILITY).setText(SPL_HFR_CAPABILITY);
			}

			if(splInfos.is4K()) {
				// 4K capability
				playbackEnvironmentElement.addElement(SPL_ENVIRONMENT_CAPABILITY).addElement(SPL_CAPABILITY).setText(SPL_4K_CAPABILITY);
			}

		}

		// IssueDate
		currentElement = rootElement.addElement(SPL_ISSUE_DATE_TAG);

		// IssueDate is the time of generation, not a value from splInfos; XXX prints the offset as
		// +01:00, or Z at offset zero. SimpleDateFormat keeps mutable state, so one is built per
		// call rather than shared among callers of the singleton.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
		currentElement.setText(sdf.format(new Date()));

		// Creator
		currentElement = rootElement.addElement(SPL_CREATOR_TAG);
		// Creator is always this constant, whatever splInfos holds.
		currentElement.setText(TMS_CREATOR);
		
		// The triggers
		if(splInfos.getTriggersList() != null && splInfos.getTriggersList().size() > 0) {
			Element triggerListElement = rootElement.addElement(SPL_TRIGGER_LIST_TAG);
			for (SPLTriggerCue splTriggerCue : splInfos.getTriggersList()) {
				Element triggerElement = triggerListElement.addElement(SPL_TRIGGER_TAG);
				
				// Id
				currentElement = triggerElement.addElement(SPL_TRIGGER_ID_TAG);
				// Trigger ids are generated afresh on every serialization. The id held in
				// TriggerInfos is not written, so parsing the output back gives different trigger
				// ids.
				currentElement.setText(UuidManager.generateUUID().getUrnStringWithPrefix());
				
				// Name
				currentElement = triggerElement.addElement(SPL_TRIGGER_NAME_TAG);
				currentElement.setText(splTriggerCue.getTrigger().getName());
				
				// Action
				currentElement = triggerElement.addElement(SPL_TRIGGER_ACTION_TAG);
				currentElement.setText(splTriggerCue.getMacro().getName());
			}
		}

		// EventList
		if(splInfos.getContentList() != null && splInfos.getContentList().size() > 0) {
			Element eventListElement = rootElement.addElement(SPL_EVENT_LIST_TAG);

			// Events
			for(SPLElementInfos splElementInfos : splInfos.getContentList()) {
				Element eventElement = eventListElement.addElement(SPL_EVENT_TAG);

				// Id
				currentElement = eventElement.addElement(SPL_EVENT_ID_TAG);
				currentElement.setText(UuidManager.generateUUID().getUrnStringWithPrefix());

				Element elementListElement = eventElement.addElement(SPL_ELEMENT_LIST_TAG);
				// MainElement
				if(splElementInfos.getContent() != null){
					Element element = elementListElement.addElement(SPL_MAIN_ELEMENT_TAG);
					if(splElementInfos.getContent() instanceof CPLInfos) {
						CPLInfos cplInfos = (CPLInfos) splElementInfos.getContent();

						// Composition
						Element elementChild = element.addElement(SPL_COMPOSITION_TAG);

						// Id
						currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_ID_TAG);
						// This Id is new each time, but parse takes a composition's id from
						// CompositionPlaylistId. The CPL id therefore survives a round trip while
						// this element id does not.
						currentElement.setText(UuidManager.generateUUID().getUrnStringWithPrefix());

						// AnnotationText
						if(cplInfos.getName() != null && !cplInfos.getName().equals("")) {
							currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_LABEL_TAG);
							currentElement.setText(cplInfos.getName());
						}
						
						// compositionPlaylistId
						currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_CPL_ID_TAG);
						currentElement.setText(cplInfos.getId().getUrnStringWithPrefix());
						
						// contentKind
						if(cplInfos.getKind() != null && !cplInfos.getKind().equals("")) {
							currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_CPL_KIND_TAG);
							currentElement.setText(cplInfos.getKind());
						}

						// EditRate
						currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_EDIT_RATE_TAG);
						// parse splits this text on a single space, so it must read "numerator
						// denominator" or be one integer.
						currentElement.setText(cplInfos.getEditRate().toString());

						// IntrinsicDuration
						currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_CPL_DURATION_TAG);
						currentElement.setText(String.valueOf(cplInfos.getEditableUnitDuration()));

						// ScreenAspectRatio
						if(cplInfos.getAspectRatio() != null && !cplInfos.getAspectRatio().equals("")) {
							currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_CPL_ASPECTRATIO_TAG);
							currentElement.setText(cplInfos.getAspectRatio());
						}

						// ImageFormat
						if(cplInfos.getResolution() != null && !cplInfos.getResolution().equals("")) {
							currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_CPL_RESOLUTION_TAG);
							currentElement.setText(cplInfos.getResolution());
						}

						// AudioChannel
						currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_CPL_SOUNDCHANNEL_TAG);
						currentElement.setText(String.valueOf(cplInfos.getSoundChannel()));

						// Language
						if(cplInfos.getLanguage() != null && !cplInfos.getLanguage().equals("")) {
							currentElement = elementChild.addElement(SPL_MAIN_ELEMENT_CPL_LANGUAGE_TAG);
							currentElement.setText(cplInfos.getLanguage());
						}
					} else if(splElementInfos.getContent() instanceof Pattern) {
						element.add(handlePattern((Pattern) splElementInfos.getContent()));
					}
				}
				
				// Automation cues
				if(splElementInfos.getAssociatedCues() != null && splElementInfos.getAssociatedCues().size() > 0) {
					// AutomationCue
					for(SPLCueEvent splCueEvent : splElementInfos.getAssociatedCues()) {
						Element element = elementListElement.addElement(SPL_AUTOMATION_CUE_TAG);
						
						// Id
						currentElement = element.addElement(SPL_AUTOMATION_CUE_ID_TAG);
						currentElement.setText(UuidManager.generateUUID().getUrnStringWithPrefix());
						
						// Action
						if(splCueEvent.getMacro().getName() != null && !splCueEvent.getMacro().getName().equals("")) {
							currentElement = element.addElement(SPL_AUTOMATION_CUE_ACTION_TAG);
							currentElement.setText(splCueEvent.getMacro().getName());
						}
						
						// Offset
						currentElement = element.addElement(SPL_AUTOMATION_CUE_OFFSET_TAG);
						// parse applies SPLCueOffsetType.valueOf to this text, so it reads back
						// only while it equals the constant's name.
						if(splCueEvent.getOffsetType() != null) {
							currentElement.addAttribute(SPL_AUTOMATION_CUE_OFFSET_TYPE_ATTRIBUTE, String.valueOf(splCueEvent.getOffsetType()));
						}
						currentElement.setText(String.valueOf(splCueEvent.getEditableUnitOffset()));
					}
				}
			}
		}

		return document;
	}
	
	/**
	 * Handle pattern.
	 * @param pattern the pattern
	 * @return the element
	 */
	protected Element handlePattern(Pattern pattern) {
		// Created detached and attached by the caller. No FrameRate is written, so a re-read
		// Pattern gets the default Rate.
		Element result = DocumentHelper.createElement(SPL_PATTERN_TAG);
		Element currentElement;

		// Id
		currentElement = result.addElement(SPL_MAIN_ELEMENT_ID_TAG);
		// Parse takes a pattern's id from this element, so a written and re-read Pattern gets a
		// new id each time.
		currentElement.setText(UuidManager.generateUUID().getUrnStringWithPrefix());

		// AnnotationText
		if(pattern.getName() != null && !pattern.getName().equals("")) {
			currentElement = result.addElement(SPL_MAIN_ELEMENT_LABEL_TAG);
			currentElement.setText(pattern.getName());
		}
		// EditRate
		currentElement = result.addElement(SPL_MAIN_ELEMENT_EDIT_RATE_TAG);
		currentElement.setText(pattern.getEditRate().toString());

		// Duration
		currentElement = result.addElement(SPL_MAIN_ELEMENT_PATTERN_DURATION_TAG);
		currentElement.setText(String.valueOf(pattern.getEditableUnitDuration()));
		
		return result;
	}
	
	/**
	 * Parses every SPL of a folder and prints its title, id and duration.
	 * @param args
	 */
	public static void main(String[] args) throws Exception {

		// Uses its own instance rather than the singleton.
		SPLParser parser = new SPLParser();
		
		File parentfile = new File("/home/someuser/logsClients/PlaylistFromDoremi/play/");
		// listFiles returns null when the path is not a readable directory. Files whose root is
		// not ShowPlaylist are skipped below.
		File[] listFile = parentfile.listFiles();
		int nb = 0;
		for (File file : listFile) {
				SPLInfos spl = parser.parse(new File("/home/someuser/logsClients/PlaylistFromDoremi/play/"+ file.getName()));
				if (spl == null) {
					continue;
				}
				System.out.println(++nb);
				System.out.println(spl.getTitle());
				System.out.println(spl.getUuid());
				System.out.println(spl.getDurationInMs());
		}
	}
}
