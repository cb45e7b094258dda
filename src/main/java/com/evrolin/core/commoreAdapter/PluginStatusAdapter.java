package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrPluginStatus;
import com.evrolin.core.generated.CmrUuid;
import com.evrolin.core.mediablock.plugin.PluginStatus;

import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class PluginStatusAdapter {

	private PluginStatus pluginStatus = null;
	private CmrPluginStatus cmrPluginStatus = null;
	private static final Logger logger = Logger.getLogger(PluginStatusAdapter.class);

	public PluginStatusAdapter(PluginStatus pluginStatus) {
		this.pluginStatus = pluginStatus;
		cmrPluginStatus = new CmrPluginStatus();
		fill(cmrPluginStatus);
	}
	public PluginStatusAdapter(CmrPluginStatus cmrPluginStatus) {
		this.cmrPluginStatus = cmrPluginStatus;
		if (pluginStatus == null) {
			pluginStatus = new PluginStatus();
		}
		fill(pluginStatus);
	}
	public void fill(CmrPluginStatus toReturnStatus) {
		if (pluginStatus != null && toReturnStatus != null) {
			toReturnStatus.setActive(pluginStatus.isActive());
			toReturnStatus.setAuditoriumState(new AuditoriumStateAdapter(pluginStatus.getAuditoriumState()).asCmrAuditoriumState());
			toReturnStatus.setAuditoriumError(new AuditoriumErrorAdapter(pluginStatus.getAuditoriumError()).asCmrAuditoriumError());
			toReturnStatus.setElDuration(pluginStatus.getElDuration());
			if (pluginStatus.getElId() != null) {
				CmrUuid elIdUuid = new CmrUuid();
				elIdUuid.setData(ByteBuffer.wrap(pluginStatus.getElId().data()));
				toReturnStatus.setElId(elIdUuid);
			}
			
			toReturnStatus.setElName(pluginStatus.getElName());
			toReturnStatus.setElPosition(pluginStatus.getElPosition());
			toReturnStatus.setElStartTimes(pluginStatus.getElStartTimes());
			toReturnStatus.setElUuidString(pluginStatus.getElUuidString());
			toReturnStatus.setError(pluginStatus.getError());
			toReturnStatus.setErrorString(pluginStatus.getErrorString());
			toReturnStatus.setManual(pluginStatus.isManual());
			if (pluginStatus.getPlId()  != null) {
				CmrUuid plIdUuid = new CmrUuid();
				plIdUuid.setData(ByteBuffer.wrap(pluginStatus.getPlId().data()));
				toReturnStatus.setPlId(plIdUuid);
			}
			toReturnStatus.setPlName(pluginStatus.getPlName());
			toReturnStatus.setPlUuidString(pluginStatus.getPlUuidString());
			toReturnStatus.setPreshowDuration(pluginStatus.getPreshowDuration());
			toReturnStatus.setShowDuration(pluginStatus.getPlDuration());
			toReturnStatus.setShowPosition(pluginStatus.getPlPosition());
			toReturnStatus.setShowStartTime(pluginStatus.getShowStartTime());
			toReturnStatus.setShowState(new ShowStateAdapter(pluginStatus.getShowState()).asCmrShowState());
			toReturnStatus.setStartProcess(pluginStatus.getStartProcess());
			toReturnStatus.setStatus(pluginStatus.getStatus());
		}
		else {
			toReturnStatus = null;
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
			toFillStatus.setAuditoriumState(new AuditoriumStateAdapter(cmrPluginStatus.getAuditoriumState()).asAuditoriumState());
			toFillStatus.setAuditoriumError(new AuditoriumErrorAdapter(cmrPluginStatus.getAuditoriumError()).asAuditoriumError());
			toFillStatus.setShowState(new ShowStateAdapter(cmrPluginStatus.getShowState()).asShowState());
			toFillStatus.setStatus(cmrPluginStatus.getStatus());
			toFillStatus.setStartProcess(cmrPluginStatus.getStartProcess());
			toFillStatus.setShowPosition(cmrPluginStatus.getShowPosition());
			toFillStatus.setShowStartTime(cmrPluginStatus.getShowStartTime());
			toFillStatus.setPreshowDuration(cmrPluginStatus.getPreshowDuration());
			
		}
		else {
			toFillStatus = null;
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
