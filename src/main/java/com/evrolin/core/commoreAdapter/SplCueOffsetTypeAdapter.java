/*
 * Translates between the plugin's SPLCueOffsetType and the generated CmrSPLCueOffsetType through
 * one two-way enum map shared by all instances. Each constructor stores the value it is given and
 * looks up the counterpart at once, so both accessors answer from fields set at construction.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrSPLCueOffsetType;
import com.evrolin.core.mediablock.plugin.SPLCueOffsetType;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;

public class SplCueOffsetTypeAdapter {
	private SPLCueOffsetType splCueOffsetType = null;
	private CmrSPLCueOffsetType cmrSPLCueOffsetType = null;
	
	/**
	 * A constant of either enum left out of the puts below has no counterpart, so lookups for it
	 * yield null.
	 */
	private static BiMap<SPLCueOffsetType, CmrSPLCueOffsetType> splCueOffsetTypeMap = EnumBiMap.create(SPLCueOffsetType.class,CmrSPLCueOffsetType.class);
	static{
		splCueOffsetTypeMap.put(SPLCueOffsetType.End,CmrSPLCueOffsetType.End);
		splCueOffsetTypeMap.put(SPLCueOffsetType.Marker, CmrSPLCueOffsetType.Marker);
		splCueOffsetTypeMap.put(SPLCueOffsetType.Start, CmrSPLCueOffsetType.Start);
	}

	public SplCueOffsetTypeAdapter(CmrSPLCueOffsetType cmr){
		cmrSPLCueOffsetType = cmr;
		splCueOffsetType = splCueOffsetTypeMap.inverse().get(cmr);		
	}
	
	public SplCueOffsetTypeAdapter(SPLCueOffsetType spl){
		splCueOffsetType = spl;
		cmrSPLCueOffsetType = splCueOffsetTypeMap.get(spl);
	}
	
	public CmrSPLCueOffsetType asCmrSPLCueOffsetType(){
		if(cmrSPLCueOffsetType != null){
			return cmrSPLCueOffsetType;
		}
		return splCueOffsetTypeMap.get(splCueOffsetType);
	}
	
	public SPLCueOffsetType asSPLCueOffsetType(){
		if(splCueOffsetType!= null){
			return splCueOffsetType;
		}
		return splCueOffsetTypeMap.inverse().get(cmrSPLCueOffsetType);
	}

}
