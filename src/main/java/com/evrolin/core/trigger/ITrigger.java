package com.evrolin.core.trigger;

/**
 * This interface anable to store some TriggerObject ( a link to a commore service to a discrete
 * or analog object )
 * 
 */
public interface ITrigger {

	/**
	 * Indicates if the trigger is enable or not.
	 * 
	 * @return True if the trigger should start an exchange, false otherwise.
	 * @throws Exception
	 *             When the access to the trigger fail, if the trigger is not
	 *             responding or if the trigger is physically off.
	 */
	public boolean isTriggerOn() throws Exception;
}
