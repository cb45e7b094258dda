/*
 * Converts schedule entries (annotation text, duration, id, start time and splId) between
 * ScheduleInfos and CmrScheduleInfos. Each constructor keeps the given object and builds its
 * counterpart right away. A null input or a failed conversion leaves the counterpart null, so
 * callers must check what the getter returns.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrScheduleInfos;
import com.evrolin.core.mediablock.plugin.ScheduleInfos;

import org.apache.log4j.Logger;

public class ScheduleInfosAdapter {
	private CmrScheduleInfos cmrScheduleInfos = null;
	private ScheduleInfos scheduleInfos = null;
	private Logger logger = Logger.getLogger(ScheduleInfosAdapter.class);
	public ScheduleInfosAdapter(ScheduleInfos schedule) {
		scheduleInfos = schedule;
		if (scheduleInfos != null) {
			try {
				cmrScheduleInfos  = convert(scheduleInfos);
			} catch (Exception e) {
				logger.error("[ScheduleInfosAdapter] Exception converting scheduleInfos to CmrScheduleinfos", e);
			}
			
		}
		
	}
	public ScheduleInfosAdapter(CmrScheduleInfos cmrSchedule) {
		cmrScheduleInfos = cmrSchedule;
		if (cmrScheduleInfos != null) {
			try {
				scheduleInfos = convert(cmrScheduleInfos);
			} catch (Exception e) {
				logger.error("[ScheduleInfosAdapter] Exception converting CmrScheduleInfos to scheduleInfos", e);
			}
			
		}
	}
	public CmrScheduleInfos asCmrScheduleInfos() {
		return cmrScheduleInfos;
	}
	public ScheduleInfos asScheduleInfos() {
		return scheduleInfos;
	}
	private ScheduleInfos convert(CmrScheduleInfos cmrScheduleInfos ) {
		ScheduleInfos toReturn = new ScheduleInfos();
		toReturn.setAnnotationText(cmrScheduleInfos.getAnnotationText());
		toReturn.setDuration(cmrScheduleInfos.getDuration());
		toReturn.setId(cmrScheduleInfos.getId());
		// splId goes through UuidAdapter, while the plain id is copied as is.
		toReturn.setSplId(new UuidAdapter(cmrScheduleInfos.getSplId()).asUuid());
		toReturn.setStartTime(cmrScheduleInfos.getStartTime());
		return toReturn;
		
	}
	private CmrScheduleInfos convert(ScheduleInfos scheduleInfos) {
		CmrScheduleInfos toReturn = new CmrScheduleInfos();
		toReturn.setAnnotationText(scheduleInfos.getAnnotationText());
		toReturn.setDuration(scheduleInfos.getDuration());
		toReturn.setId(scheduleInfos.getId());
		toReturn.setSplId(new UuidAdapter(scheduleInfos.getSplId()).asCmrUuid());
		toReturn.setStartTime(scheduleInfos.getStartTime());
		return toReturn;
	}
}
