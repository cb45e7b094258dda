/*
 * Exposes a record's identifiers, name, subject name and validity window as typed getters and
 * setters over a CmrRecord. The UUID fields are kept in the record as tuples and wrapped in
 * CmrUuid only when read.
 */
package com.evrolin.core.generated;

import java.util.Date;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrKDMInfos: a typed view over its {@link Tuple}.
 */
public class CmrKDMInfos extends CmrRecord {

	public CmrKDMInfos() {
		super(CmrKDMInfos.class);
	}

	public CmrKDMInfos(Tuple tuple) {
		super(tuple);
	}

	/**
	 * Builds a new CmrUuid around the stored tuple on each call and returns null when no tuple is
	 * stored.
	 */
	public CmrUuid getId() {
		Tuple value = (Tuple) get("id");
		return value == null ? null : new CmrUuid(value);
	}

	/**
	 * Stores the tuple behind the id rather than the CmrUuid, and stores null for a null id
	 * without calling tuple().
	 */
	public void setId(CmrUuid id) {
		set("id", id == null ? null : id.tuple());
	}

	public CmrUuid getCplId() {
		Tuple value = (Tuple) get("cplId");
		return value == null ? null : new CmrUuid(value);
	}

	public void setCplId(CmrUuid cplId) {
		set("cplId", cplId == null ? null : cplId.tuple());
	}

	public String getName() {
		return (String) get("name");
	}

	public void setName(String name) {
		set("name", name);
	}

	public String getFullSubjectName() {
		return (String) get("fullSubjectName");
	}

	public void setFullSubjectName(String fullSubjectName) {
		set("fullSubjectName", fullSubjectName);
	}

	/**
	 * The two validity bounds are independent fields, and no setter checks that notValidBefore
	 * comes before notValidAfter.
	 */
	public Date getNotValidBefore() {
		return (Date) get("notValidBefore");
	}

	public void setNotValidBefore(Date notValidBefore) {
		set("notValidBefore", notValidBefore);
	}

	public Date getNotValidAfter() {
		return (Date) get("notValidAfter");
	}

	public void setNotValidAfter(Date notValidAfter) {
		set("notValidAfter", notValidAfter);
	}
}
