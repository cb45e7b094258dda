/*
 * Typed view over the tuple that carries a mediablock plug-in status: activity and error fields,
 * auditorium and show state, then the current playlist (pl) and element (el). Enum fields are
 * stored in the tuple as the enum constants themselves. Ids are stored as nested CmrUuid tuples
 * and rewrapped on every read. Every getter returns a boxed type, so a field never set reads as
 * null.
 */
package com.evrolin.core.generated;

import java.util.Date;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrPluginStatus: a typed view over its {@link Tuple}.
 */
public class CmrPluginStatus extends CmrRecord {

	public CmrPluginStatus() {
		super(CmrPluginStatus.class);
	}

	public CmrPluginStatus(Tuple tuple) {
		super(tuple);
	}

	public Boolean getActive() {
		// Returns Boolean, not boolean, so an unset field gives null. Unboxing that null into a
		// boolean would throw NullPointerException.
		return (Boolean) get("active");
	}

	public void setActive(Boolean active) {
		set("active", active);
	}

	public String getStatus() {
		return (String) get("status");
	}

	public void setStatus(String status) {
		set("status", status);
	}

	public Integer getError() {
		return (Integer) get("error");
	}

	public void setError(Integer error) {
		set("error", error);
	}

	public String getErrorString() {
		return (String) get("errorString");
	}

	public void setErrorString(String errorString) {
		set("errorString", errorString);
	}

	public Boolean getStartProcess() {
		return (Boolean) get("startProcess");
	}

	public void setStartProcess(Boolean startProcess) {
		set("startProcess", startProcess);
	}

	public Boolean getManual() {
		return (Boolean) get("manual");
	}

	public void setManual(Boolean manual) {
		set("manual", manual);
	}

	public CmrAuditoriumState getAuditoriumState() {
		// The cast succeeds only if the tuple holds a CmrAuditoriumState constant; a null field
		// passes through the cast as null.
		return (CmrAuditoriumState) get("auditoriumState");
	}

	public void setAuditoriumState(CmrAuditoriumState auditoriumState) {
		set("auditoriumState", auditoriumState);
	}

	public CmrAuditoriumError getAuditoriumError() {
		return (CmrAuditoriumError) get("auditoriumError");
	}

	public void setAuditoriumError(CmrAuditoriumError auditoriumError) {
		set("auditoriumError", auditoriumError);
	}

	public CmrShowState getShowState() {
		return (CmrShowState) get("showState");
	}

	public void setShowState(CmrShowState showState) {
		set("showState", showState);
	}

	public Integer getShowDuration() {
		return (Integer) get("showDuration");
	}

	public void setShowDuration(Integer showDuration) {
		set("showDuration", showDuration);
	}

	public Integer getPreshowDuration() {
		return (Integer) get("preshowDuration");
	}

	public void setPreshowDuration(Integer preshowDuration) {
		set("preshowDuration", preshowDuration);
	}

	public Integer getShowPosition() {
		return (Integer) get("showPosition");
	}

	public void setShowPosition(Integer showPosition) {
		set("showPosition", showPosition);
	}

	public Date getShowStartTime() {
		return (Date) get("showStartTime");
	}

	public void setShowStartTime(Date showStartTime) {
		set("showStartTime", showStartTime);
	}

	public CmrUuid getPlId() {
		// Each read builds a new CmrUuid, so two calls return different view objects; a missing id
		// returns null.
		Tuple value = (Tuple) get("plId");
		return value == null ? null : new CmrUuid(value);
	}

	/**
	 * Stores the tuple behind the CmrUuid rather than the view object; a null id sets the field to
	 * null.
	 */
	public void setPlId(CmrUuid plId) {
		set("plId", plId == null ? null : plId.tuple());
	}

	public String getPlName() {
		return (String) get("plName");
	}

	public void setPlName(String plName) {
		set("plName", plName);
	}

	public String getPlUuidString() {
		// The playlist uuid is kept twice, as plId and as this string. The two setters are
		// independent and nothing here keeps them in step.
		return (String) get("plUuidString");
	}

	public void setPlUuidString(String plUuidString) {
		set("plUuidString", plUuidString);
	}

	public CmrUuid getElId() {
		Tuple value = (Tuple) get("elId");
		return value == null ? null : new CmrUuid(value);
	}

	public void setElId(CmrUuid elId) {
		set("elId", elId == null ? null : elId.tuple());
	}

	public String getElName() {
		return (String) get("elName");
	}

	public void setElName(String elName) {
		set("elName", elName);
	}

	public String getElUuidString() {
		// As with the playlist, elId and this string are set separately and may disagree.
		return (String) get("elUuidString");
	}

	public void setElUuidString(String elUuidString) {
		set("elUuidString", elUuidString);
	}

	public Integer getElDuration() {
		return (Integer) get("elDuration");
	}

	public void setElDuration(Integer elDuration) {
		set("elDuration", elDuration);
	}

	public Integer getElPosition() {
		return (Integer) get("elPosition");
	}

	public void setElPosition(Integer elPosition) {
		set("elPosition", elPosition);
	}

	public String getElStartTimes() {
		// The element start times are held in a single String field, not a list of dates.
		return (String) get("elStartTimes");
	}

	public void setElStartTimes(String elStartTimes) {
		set("elStartTimes", elStartTimes);
	}
}
