/*
 * Converts an SPLInfos to and from its Commore form CmrSPLInfos, whose lists hold raw Tuple
 * values. The SPLInfos constructor builds a fresh CmrSPLInfos and runs fill(CmrSPLInfos), which
 * reads from the splInfos field; the CmrSPLInfos constructor runs fill(SPLInfos), which reads from
 * the cmrSplInfos field. Each direction walks the content elements, their associated cue events
 * and the trigger cues, wrapping or unwrapping every Tuple in the matching generated class.
 * Macros, triggers, offset types, UUIDs and CPL or pattern content are handed to the sibling
 * adapters.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.commore.CommoreUtils;
import com.evrolin.core.generated.CmrCPLInfos;
import com.evrolin.core.generated.CmrMainElement;
import com.evrolin.core.generated.CmrPattern;
import com.evrolin.core.generated.CmrSPLCueEvent;
import com.evrolin.core.generated.CmrSPLElementInfos;
import com.evrolin.core.generated.CmrSPLInfos;
import com.evrolin.core.generated.CmrSPLParameterizableCueEvent;
import com.evrolin.core.generated.CmrSPLTriggerCue;
import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.mediablock.plugin.MainElement;
import com.evrolin.core.mediablock.plugin.Pattern;
import com.evrolin.core.mediablock.plugin.SPLCueEvent;
import com.evrolin.core.mediablock.plugin.SPLElementInfos;
import com.evrolin.core.mediablock.plugin.SPLInfos;
import com.evrolin.core.mediablock.plugin.SPLParameterizableCueEvent;
import com.evrolin.core.mediablock.plugin.SPLTriggerCue;

import fr.cantor.commore.tuple.Tuple;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class SplInfosAdapter {
	private Logger logger = Logger.getLogger(SplInfosAdapter.class);

	/**
	 * Starts as a new, empty SPLInfos, so the null check in the CmrSPLInfos constructor does not
	 * fire and that constructor fills this initial instance.
	 */
	private SPLInfos splInfos = new SPLInfos();
	private CmrSPLInfos cmrSplInfos = null;
	
		
	public SplInfosAdapter(SPLInfos spl){
		splInfos = spl;
		// A null spl throws NullPointerException here, before any conversion.
		logger.debug("[SplInfosAdapter] SPL to store " + splInfos.getTitle());
		// cmrSplInfos has no initialiser, so it is still null at this point and a new CmrSPLInfos
		// is always created.
		if(cmrSplInfos == null){
			cmrSplInfos = new CmrSPLInfos();
		}
		fill(cmrSplInfos);
		
	}
	
	public SplInfosAdapter(CmrSPLInfos cmrSplInfos){
		this.cmrSplInfos = cmrSplInfos;
		if(splInfos == null){
			splInfos = new SPLInfos();
		}
		// Reads from the cmrSplInfos field just set, so a null argument throws
		// NullPointerException at the first getter.
		fill(splInfos);
		
	}
	
	public SPLInfos asSplInfos(){
		return splInfos;
	}
	
	public CmrSPLInfos asCmrSplInfos(){
		if(cmrSplInfos == null){
			fill(cmrSplInfos);
		}
		return cmrSplInfos;
	}
	
	private void fill(SPLInfos toFill){
		if(toFill != null){
			// A missing or malformed UUID becomes null rather than an error, because UuidAdapter
			// returns null for both.
			toFill.setUuid(new UuidAdapter(cmrSplInfos.getUuid()).asUuid());
			toFill.setTitle(cmrSplInfos.getTitle());
			// The content and trigger Tuple lists must be non-null, since the converters iterate
			// them without a check.
			toFill.setContentList(convertCmrSPLElementInfosList(cmrSplInfos.getContentList()));
			toFill.setTriggersList(convertCmrTriggerCueList(cmrSplInfos.getTriggersList()));
			toFill.setPlaylist2D(cmrSplInfos.getPlaylist2D());
			toFill.setHFR(cmrSplInfos.getIsHFR());
			toFill.set4K(cmrSplInfos.getIs4K());
		}
	}
	
	private List<SPLElementInfos> convertCmrSPLElementInfosList(List<Tuple> contentList){
		List<SPLElementInfos> toReturn = new ArrayList<SPLElementInfos>();
		for(Tuple tuple : contentList){
			toReturn.add(convertCmrSPLElementInfos(new CmrSPLElementInfos(tuple)));
		}
		return toReturn;
	}
	
	private SPLElementInfos convertCmrSPLElementInfos(CmrSPLElementInfos cmrSPLElementInfos){
		SPLElementInfos toReturn = new SPLElementInfos();
		toReturn.setAssociatedCues(convertCmrAssociatedCuesList(cmrSPLElementInfos.getAssociatedCues()));
		toReturn.setOffsetFromSPLStart(cmrSPLElementInfos.getOffsetFromSPLStart());
		// The content kind is chosen by comparing the tuple's class name with the Commore names of
		// CmrCPLInfos and CmrPattern; a tuple of any other class, such as the CmrMainElement
		// written by convertMainElement, leaves content unset.
		if(cmrSPLElementInfos.getContent().tuple().getClassName().equals(CommoreUtils.classNameToCommoreClassName(CmrCPLInfos.class.toString()))){
			toReturn.setContent(new CPLInfosAdapter(cmrSPLElementInfos.getContent()).asCplInfos());
		}else if(cmrSPLElementInfos.getContent().tuple().getClassName().equals(CommoreUtils.classNameToCommoreClassName(CmrPattern.class.toString()))){
			toReturn.setContent(new PatternAdapter(cmrSPLElementInfos.getContent()).asPattern());
		}
		// An empty trigger list is stored as null, mirroring convertSPLTriggerCueList, which
		// writes a null list back as an empty one; a non-empty list is converted twice, once for
		// the test and once for the value.
		if(convertCmrTriggerCueList(cmrSPLElementInfos.getTriggers()).isEmpty()){
			toReturn.setTriggers(null);
		}else{
			toReturn.setTriggers(convertCmrTriggerCueList(cmrSPLElementInfos.getTriggers()));
		}
		return toReturn;
	}
	
	
	private List<SPLTriggerCue> convertCmrTriggerCueList(List<Tuple> triggers){
		List<SPLTriggerCue> toReturn = new ArrayList<SPLTriggerCue>();
		for(Tuple tuple : triggers){
			toReturn.add(convertCmrSPLTriggerCue(new CmrSPLTriggerCue(tuple)));
		}
		return toReturn;
	}
	
	private SPLTriggerCue convertCmrSPLTriggerCue(CmrSPLTriggerCue cmrSPLTriggerCue){
		SPLTriggerCue toReturn = new SPLTriggerCue();
		toReturn.setMacro(new MacroInfosAdapter(cmrSPLTriggerCue.getMacro()).asMacroInfos());
		toReturn.setTrigger(new TriggerInfosAdapter(cmrSPLTriggerCue.getTrigger()).asTriggerInfos());
		return toReturn;
	}
	
	private List<SPLCueEvent> convertCmrAssociatedCuesList(List<Tuple> associatedCues){
		List<SPLCueEvent> toReturn = new ArrayList<SPLCueEvent>();
		for(Tuple tuple : associatedCues){
			toReturn.add(convertCmrSPLCueEvent(new CmrSPLCueEvent(tuple)));
		}
		return toReturn;
	}
	
	private SPLCueEvent convertCmrSPLCueEvent(CmrSPLCueEvent cmrSPLCueEvent){
		// Dispatches on the tuple's stored class name rather than the Java type, because every
		// tuple arrives wrapped as the base CmrSPLCueEvent; the parameterisable branch re-wraps
		// the same tuple to read its parameter value.
		if(cmrSPLCueEvent.tuple().getClassName().equals(CommoreUtils.classNameToCommoreClassName(CmrSPLParameterizableCueEvent.class.toString()))){
			SPLParameterizableCueEvent splParamCueEvent = new SPLParameterizableCueEvent();
			splParamCueEvent.setMacro(new MacroInfosAdapter(cmrSPLCueEvent.getMacro()).asMacroInfos());
			splParamCueEvent.setEditableUnitOffset(cmrSPLCueEvent.getOffset());
			splParamCueEvent.setOffsetType(new SplCueOffsetTypeAdapter(cmrSPLCueEvent.getOffsetType()).asSPLCueOffsetType());
			splParamCueEvent.setParameterValue(new CmrSPLParameterizableCueEvent(cmrSPLCueEvent.tuple()).getParameterValue());
			return splParamCueEvent;
		}else{
			SPLCueEvent splCueEvent = new SPLCueEvent();
			splCueEvent.setMacro(new MacroInfosAdapter(cmrSPLCueEvent.getMacro()).asMacroInfos());
			splCueEvent.setEditableUnitOffset(cmrSPLCueEvent.getOffset());
			splCueEvent.setOffsetType(new SplCueOffsetTypeAdapter(cmrSPLCueEvent.getOffsetType()).asSPLCueOffsetType());
			return splCueEvent;
		}	
	}
	
	
	/**
	 * Copies the current splInfos into any given CmrSPLInfos and does nothing when either side is
	 * null; the debug line logs the target's title before it is overwritten.
	 */
	public void fill(CmrSPLInfos toFill){
		if(toFill != null && splInfos != null){
			logger.debug("[fill] filling cmrSplInfos not null " + toFill.getTitle());
			toFill.setContentList(convertSPLElementInfosList(splInfos.getContentList()));
			toFill.setTriggersList(convertSPLTriggerCueList(splInfos.getTriggersList()));
			toFill.setTitle(splInfos.getTitle());
			toFill.setUuid(new UuidAdapter(splInfos.getUuid()).asCmrUuid());
			toFill.setPlaylist2D(splInfos.isPlaylist2D());
			toFill.setIsHFR(splInfos.isHFR());
			toFill.setIs4K(splInfos.is4K());
		}
	}
	
	
	private List<Tuple> convertSPLTriggerCueList(List<SPLTriggerCue> triggersList){
		List<Tuple> toReturn = new ArrayList<Tuple>();
		// A null trigger list yields an empty tuple list, so plugin-side null triggers are written
		// as empty.
		if(triggersList != null){
			for(SPLTriggerCue splTriggerCue : triggersList){
				toReturn.add(convertSPLTriggerCue(splTriggerCue).tuple());
			}
		}
		return toReturn;
	}
	
	private CmrSPLTriggerCue convertSPLTriggerCue(SPLTriggerCue splTriggerCue){
		CmrSPLTriggerCue cmrSplTriggerCue = new CmrSPLTriggerCue();
		cmrSplTriggerCue.setMacro(new MacroInfosAdapter(splTriggerCue.getMacro()).asCmrMacroInfos());
		cmrSplTriggerCue.setTrigger(new TriggerInfosAdapter(splTriggerCue.getTrigger()).asCmrTriggerInfos());		
		return cmrSplTriggerCue;
	}
	
	protected CmrSPLElementInfos convertSPLElementInfos(SPLElementInfos splElem){
		CmrSPLElementInfos toReturn = new CmrSPLElementInfos();
		toReturn.setAssociatedCues(convertSplCueEventList(splElem.getAssociatedCues()));
		// Content that is neither CPLInfos nor Pattern falls back to a bare CmrMainElement built
		// by convertMainElement.
		if(splElem.getContent() instanceof CPLInfos){
			toReturn.setContent(new CPLInfosAdapter(splElem.getContent()).asCmrCplInfos());
		}else if(splElem.getContent() instanceof Pattern){
			toReturn.setContent(new PatternAdapter(splElem.getContent()).asCmrPattern());
		}else{ 
			toReturn.setContent(convertMainElement(splElem.getContent()));
		}
		toReturn.setOffsetFromSPLStart(splElem.getOffsetFromSPLStart());
		toReturn.setTriggers(convertSPLTriggerCueList(splElem.getTriggers()));
		return toReturn;
	}
	
	private CmrMainElement convertMainElement(MainElement content) {
		CmrMainElement cmrMainElement = new CmrMainElement();
		// The edit rate is split into separate numerator and denominator fields, so getEditRate()
		// must be non-null.
		cmrMainElement.setDuration(content.getEditableUnitDuration());
		cmrMainElement.setEditRateDenominator(content.getEditRate().getDenominator());
		cmrMainElement.setEditRateNumerator(content.getEditRate().getNumerator());
		cmrMainElement.setId(new UuidAdapter(content.getId()).asCmrUuid());
		cmrMainElement.setName(content.getName());
		return cmrMainElement;
	}

	private List<Tuple> convertSplCueEventList(List<SPLCueEvent> associatedCues){
		List<Tuple> toReturn = new ArrayList<Tuple>();
		for(SPLCueEvent splCueEvent : associatedCues){
			// The cast is required because overloads are picked from the static type; without it
			// the SPLCueEvent overload would run and the parameter value would be dropped.
			if(splCueEvent instanceof SPLParameterizableCueEvent){
				toReturn.add(convertSplCueEvent((SPLParameterizableCueEvent) splCueEvent).tuple());
			}
			else{
				toReturn.add(convertSplCueEvent(splCueEvent).tuple());
			}
		}
		return toReturn;
	}
	
	/**
	 * Converts only the fields common to every cue event: macro, edit-unit offset and offset type,
	 * each through its adapter.
	 */
	private CmrSPLCueEvent convertSplCueEvent(SPLCueEvent splCueEvent){
		CmrSPLCueEvent cmrSplCueEvent = new CmrSPLCueEvent();
		cmrSplCueEvent.setMacro(new MacroInfosAdapter(splCueEvent.getMacro()).asCmrMacroInfos());
		cmrSplCueEvent.setOffset(splCueEvent.getEditableUnitOffset());
		cmrSplCueEvent.setOffsetType(new SplCueOffsetTypeAdapter(splCueEvent.getOffsetType()).asCmrSPLCueOffsetType());
		return cmrSplCueEvent;
	}
	
	/**
	 * Copies the same fields as the base overload plus the parameter value, which is passed
	 * through unchanged.
	 */
	private CmrSPLParameterizableCueEvent convertSplCueEvent(SPLParameterizableCueEvent splCueEvent){
		CmrSPLParameterizableCueEvent cmrSplCue = new CmrSPLParameterizableCueEvent();
		cmrSplCue.setMacro(new MacroInfosAdapter(splCueEvent.getMacro()).asCmrMacroInfos());
		cmrSplCue.setOffset(splCueEvent.getEditableUnitOffset());
		cmrSplCue.setOffsetType(new SplCueOffsetTypeAdapter(splCueEvent.getOffsetType()).asCmrSPLCueOffsetType());
		cmrSplCue.setParameterValue(splCueEvent.getParameterValue());
		return cmrSplCue;
	}
	
	
	/**
	 * Converts a content list on its own; a null list throws NullPointerException, unlike the
	 * null-guarded trigger lists.
	 */
	protected List<Tuple> convertSPLElementInfosList(List<SPLElementInfos> splElemList){
		List<Tuple> toReturn = new ArrayList<Tuple>();
		for(SPLElementInfos splElementInfos : splElemList){
			toReturn.add(convertSPLElementInfos(splElementInfos).tuple());
		}
		return toReturn;
	}

}
