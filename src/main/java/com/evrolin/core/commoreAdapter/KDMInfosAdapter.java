/*
 * Converts KDM details between the generated CmrKDMInfos and the plugin KDMInfos. Ids go through
 * UuidAdapter, and validity bounds move between Date objects and millisecond values. The
 * constructor does the conversion once, and the accessors return the stored results.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.generated.CmrKDMInfos;
import com.evrolin.core.mediablock.plugin.KDMInfos;

import java.util.Date;

public class KDMInfosAdapter {

	private KDMInfos kdmInfos = null;
	private CmrKDMInfos cmrKdmInfos = null;

	public KDMInfosAdapter(CmrKDMInfos cmrKDMInfos) {
		this.cmrKdmInfos = cmrKDMInfos;
		this.kdmInfos = convert(cmrKdmInfos);
	}

	public KDMInfosAdapter(KDMInfos kdmInfos) {
		this.kdmInfos = kdmInfos;
		this.cmrKdmInfos = convert(this.kdmInfos);
	}

	public KDMInfos asKDMInfos() {
		return this.kdmInfos;
	}

	public CmrKDMInfos asCmrKDMInfos() {
		return this.cmrKdmInfos;
	}

	/**
	 * Validity bounds are taken as milliseconds since the epoch, which is what the Date
	 * constructor expects.
	 */
	private CmrKDMInfos convert(KDMInfos kdmInfos) {
		CmrKDMInfos toReturn = new CmrKDMInfos();
		toReturn.setCplId(new UuidAdapter(kdmInfos.getCplId()).asCmrUuid());
		toReturn.setId(new UuidAdapter(kdmInfos.getId()).asCmrUuid());
		toReturn.setName(kdmInfos.getName());
		toReturn.setFullSubjectName(kdmInfos.getFullSubjectName());
		toReturn.setNotValidBefore(new Date(kdmInfos.getNotValidBefore()));
		toReturn.setNotValidAfter(new Date(kdmInfos.getNotValidAfter()));
		return toReturn;
	}

	/**
	 * getTime gives milliseconds since the epoch, and a missing validity Date would throw a
	 * NullPointerException here.
	 */
	private KDMInfos convert(CmrKDMInfos cmrKdmInfos) {
		KDMInfos toReturn = new KDMInfos();
		toReturn.setCplId(new UuidAdapter(cmrKdmInfos.getCplId()).asUuid());
		toReturn.setId(new UuidAdapter(cmrKdmInfos.getId()).asUuid());
		toReturn.setName(cmrKdmInfos.getName());
		toReturn.setFullSubjectName(cmrKdmInfos.getFullSubjectName());
		toReturn.setNotValidBefore(cmrKdmInfos.getNotValidBefore().getTime());
		toReturn.setNotValidAfter(cmrKdmInfos.getNotValidAfter().getTime());
		return toReturn;
	}

}
