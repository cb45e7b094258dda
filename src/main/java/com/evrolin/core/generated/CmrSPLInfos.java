/*
 * Typed view over a show playlist tuple: uuid, title, event and trigger lists, and three picture
 * flags. The uuid is a nested CmrUuid tuple. The lists hold raw tuples that the caller wraps, for
 * example as CmrSPLElementInfos.
 */
package com.evrolin.core.generated;

import java.util.List;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrSPLInfos: a typed view over its {@link Tuple}.
 */
@SuppressWarnings("unchecked")
public class CmrSPLInfos extends CmrRecord {

	public CmrSPLInfos() {
		super(CmrSPLInfos.class);
	}

	public CmrSPLInfos(Tuple tuple) {
		super(tuple);
	}

	public CmrUuid getUuid() {
		Tuple value = (Tuple) get("uuid");
		return value == null ? null : new CmrUuid(value);
	}

	public void setUuid(CmrUuid uuid) {
		set("uuid", uuid == null ? null : uuid.tuple());
	}

	public String getTitle() {
		return (String) get("title");
	}

	public void setTitle(String title) {
		set("title", title);
	}

	public List<Tuple> getContentList() {
		// Unchecked cast: the list elements are not checked to be tuples until they are used.
		return (List<Tuple>) get("contentList");
	}

	public void setContentList(List<Tuple> contentList) {
		set("contentList", contentList);
	}

	public List<Tuple> getTriggersList() {
		return (List<Tuple>) get("triggersList");
	}

	public void setTriggersList(List<Tuple> triggersList) {
		set("triggersList", triggersList);
	}

	public Boolean getPlaylist2D() {
		// Boxed Boolean, so an unset flag reads as null rather than false. Test with
		// Boolean.TRUE.equals when null is possible.
		return (Boolean) get("playlist2D");
	}

	public void setPlaylist2D(Boolean playlist2D) {
		set("playlist2D", playlist2D);
	}

	public Boolean getIsHFR() {
		return (Boolean) get("isHFR");
	}

	public void setIsHFR(Boolean isHFR) {
		set("isHFR", isHFR);
	}

	public Boolean getIs4K() {
		return (Boolean) get("is4K");
	}

	public void setIs4K(Boolean is4K) {
		set("is4K", is4K);
	}
}
