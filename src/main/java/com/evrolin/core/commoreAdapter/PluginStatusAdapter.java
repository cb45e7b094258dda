/*
 * Converts playback status between PluginStatus and CmrPluginStatus: element and playlist fields,
 * timings and error data. The auditorium state, auditorium error and show state are handed to
 * their own adapters. Each constructor stores the given object, makes an empty counterpart and
 * fills it from the stored one. The public fill can also copy the stored PluginStatus into any
 * other CmrPluginStatus the caller supplies.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrPluginStatus;
import com.evrolin.core.mediablock.plugin.PluginStatus;

import org.apache.log4j.Logger;

public class PluginStatusAdapter {

	private PluginStatus pluginStatus = null;
	private CmrPluginStatus cmrPluginStatus = null;
	/**
	 * Shared by all instances; used only to report a missing status in the private fill.
	 */
	private static final Logger logger = Logger.getLogger(PluginStatusAdapter.class);

	public PluginStatusAdapter(PluginStatus pluginStatus) {
		this.pluginStatus = pluginStatus;
		cmrPluginStatus = new CmrPluginStatus();
		// fill reads the pluginStatus field, so that field must be assigned before this call.
		fill(cmrPluginStatus);
	}
	public PluginStatusAdapter(CmrPluginStatus cmrPluginStatus) {
		this.cmrPluginStatus = cmrPluginStatus;
		if (pluginStatus == null) {
			pluginStatus = new PluginStatus();
		}
		fill(pluginStatus);
	}
	public void fill(CmrPluginStatus toFillStatus) {
		// Does nothing if either the stored PluginStatus or the target is null.
		if (pluginStatus != null && toFillStatus != null) {
			toFillStatus.setActive(pluginStatus.isActive());
			toFillStatus.setAuditoriumState(new AuditoriumStateAdapter(pluginStatus.getAuditoriumState()).asCmrAuditoriumState());
			toFillStatus.setAuditoriumError(new AuditoriumErrorAdapter(pluginStatus.getAuditoriumError()).asCmrAuditoriumError());
			toFillStatus.setElDuration(pluginStatus.getElDuration());
			// A null id leaves the Cmr id untouched instead of being passed to UuidAdapter. The
			// private fill converts ids with no null check.
			if (pluginStatus.getElId() != null) {
				toFillStatus.setElId(new UuidAdapter(pluginStatus.getElId()).asCmrUuid());
			}
			
			toFillStatus.setElName(pluginStatus.getElName());
			toFillStatus.setElPosition(pluginStatus.getElPosition());
			toFillStatus.setElStartTimes(pluginStatus.getElStartTimes());
			toFillStatus.setElUuidString(pluginStatus.getElUuidString());
			toFillStatus.setError(pluginStatus.getError());
			toFillStatus.setErrorString(pluginStatus.getErrorString());
			toFillStatus.setManual(pluginStatus.isManual());
			if (pluginStatus.getPlId()  != null) {
				toFillStatus.setPlId(new UuidAdapter(pluginStatus.getPlId()).asCmrUuid());
			}
			toFillStatus.setPlName(pluginStatus.getPlName());
			toFillStatus.setPlUuidString(pluginStatus.getPlUuidString());
			toFillStatus.setPreshowDuration(pluginStatus.getPreshowDuration());
			// The playlist duration and position go into the Cmr show fields, and the private fill
			// maps them back the same way.
			toFillStatus.setShowDuration(pluginStatus.getPlDuration());
			toFillStatus.setShowPosition(pluginStatus.getPlPosition());
			toFillStatus.setShowStartTime(pluginStatus.getShowStartTime());
			toFillStatus.setShowState(new ShowStateAdapter(pluginStatus.getShowState()).asCmrShowState());
			toFillStatus.setStartProcess(pluginStatus.getStartProcess());
			toFillStatus.setStatus(pluginStatus.getStatus());
		}
	}
	private void fill(PluginStatus toFillStatus) {
		if (cmrPluginStatus != null && toFillStatus != null) {
			toFillStatus.setActive(cmrPluginStatus.getActive());
			toFillStatus.setElDuration(cmrPluginStatus.getElDuration());
			toFillStatus.setElId(new UuidAdapter(cmrPluginStatus.getElId()).asUuid());
			toFillStatus.setElName(cmrPluginStatus.getElName());
			toFillStatus.setElPosition(cmrPluginStatus.getElPosition());
			toFillStatus.setElStartTimes(cmrPluginStatus.getElStartTimes());
			toFillStatus.setElUuidString(cmrPluginStatus.getElUuidString());
			toFillStatus.setError(cmrPluginStatus.getError());
			toFillStatus.setErrorString(cmrPluginStatus.getErrorString());
			toFillStatus.setManual(cmrPluginStatus.getManual());
			toFillStatus.setPlDuration(cmrPluginStatus.getShowDuration());
			toFillStatus.setPlId(new UuidAdapter(cmrPluginStatus.getPlId()).asUuid());
			toFillStatus.setPlName(cmrPluginStatus.getPlName());
			toFillStatus.setPlPosition(cmrPluginStatus.getShowPosition());
			toFillStatus.setPlUuidString(cmrPluginStatus.getPlUuidString());
			// These values go through their own adapters; the show state adapter returns UNKNOWN
			// for a value it cannot map.
			toFillStatus.setAuditoriumState(new AuditoriumStateAdapter(cmrPluginStatus.getAuditoriumState()).asAuditoriumState());
			toFillStatus.setAuditoriumError(new AuditoriumErrorAdapter(cmrPluginStatus.getAuditoriumError()).asAuditoriumError());
			toFillStatus.setShowState(new ShowStateAdapter(cmrPluginStatus.getShowState()).asShowState());
			toFillStatus.setStatus(cmrPluginStatus.getStatus());
			toFillStatus.setStartProcess(cmrPluginStatus.getStartProcess());
			// The Cmr show position fills both plPosition above and showPosition here.
			toFillStatus.setShowPosition(cmrPluginStatus.getShowPosition());
			toFillStatus.setShowStartTime(cmrPluginStatus.getShowStartTime());
			toFillStatus.setPreshowDuration(cmrPluginStatus.getPreshowDuration());
			
		}
		else {
			// Reached when the adapter was built from a null CmrPluginStatus. pluginStatus then
			// stays a newly constructed PluginStatus.
			logger.warn(" null plugin to fill");
		}
	}
	public PluginStatus asPluginStatus() {
		return pluginStatus;
	}
	public CmrPluginStatus asCmrPluginStatus() {
		return cmrPluginStatus; 
	}
}
