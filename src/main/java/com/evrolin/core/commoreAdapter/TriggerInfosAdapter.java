/*
 * Converts a trigger description between TriggerInfos and CmrTriggerInfos by copying its id and
 * name. Each constructor converts eagerly, so both accessors just return fields, and a null
 * argument throws NullPointerException inside convert.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrTriggerInfos;
import com.evrolin.core.mediablock.plugin.TriggerInfos;

public class TriggerInfosAdapter {
	private CmrTriggerInfos cmrTriggerInfos = null;
	private TriggerInfos triggerInfos = null;

	/**********************
	 * CONSTRUCTORS
	 ****************************************************************/

	public TriggerInfosAdapter(TriggerInfos trigger) {
		this.triggerInfos = trigger;
		this.cmrTriggerInfos = convert(trigger);
	}

	public TriggerInfosAdapter(CmrTriggerInfos trigger) {
		this.cmrTriggerInfos = trigger;
		this.triggerInfos = convert(trigger);
	}
	
	public CmrTriggerInfos asCmrTriggerInfos(){
		return cmrTriggerInfos;
	}
	
	public TriggerInfos asTriggerInfos(){
		return triggerInfos;
	}
	
	
	/*************************************************
	 * private methods
	 **************************************************************************************/
	
	private CmrTriggerInfos convert(TriggerInfos trigger){
		CmrTriggerInfos toReturn = new CmrTriggerInfos();
		// A null id yields a null CmrUuid rather than an error, since UuidAdapter maps null to
		// null.
		toReturn.setId(new UuidAdapter(trigger.getId()).asCmrUuid());
		toReturn.setName(trigger.getName());
		return toReturn;
	}
	
	private TriggerInfos convert(CmrTriggerInfos trigger){
		TriggerInfos toReturn = new TriggerInfos();
		// A null, unreadable or malformed Commore id gives a null Uuid, because UuidAdapter logs
		// such failures instead of throwing.
		toReturn.setId(new UuidAdapter(trigger.getId()).asUuid());
		toReturn.setName(trigger.getName());
		return toReturn;
	}

}
