/*
 * Gives typed access to the named fields of a record that extends CmrMainElement. Each getter
 * reads one field by its string key through the inherited get and casts the result, and each
 * setter writes under the same key through set. A getter and its setter must therefore use the
 * same key. The constructors differ only in what they hand to the superclass: the no-argument one
 * passes this class, and the other passes an existing Tuple.
 */
package com.evrolin.core.generated;

import java.util.Date;
import java.util.List;

import fr.cantor.commore.tuple.Tuple;

/**
 * Commore record CmrCPLInfos: a typed view over its {@link Tuple}.
 */
@SuppressWarnings("unchecked")
public class CmrCPLInfos extends CmrMainElement {

	/**
	 * Builds an empty record by passing this class to the superclass.
	 */
	public CmrCPLInfos() {
		super(CmrCPLInfos.class);
	}

	/**
	 * Wraps a tuple that already holds the fields.
	 */
	public CmrCPLInfos(Tuple tuple) {
		super(tuple);
	}

	/**
	 * The unchecked cast checks neither the list nor its elements, so a wrong element type only
	 * fails where a caller uses an element as a Tuple.
	 */
	public List<Tuple> getTrackFiles() {
		return (List<Tuple>) get("trackFiles");
	}

	public void setTrackFiles(List<Tuple> trackFiles) {
		set("trackFiles", trackFiles);
	}

	public String getShortName() {
		return (String) get("shortName");
	}

	public void setShortName(String shortName) {
		set("shortName", shortName);
	}

	/**
	 * Integer getters return boxed values, so a missing field may come back as null, and assigning
	 * it to an int would throw NullPointerException.
	 */
	public Integer getContent() {
		return (Integer) get("content");
	}

	public void setContent(Integer content) {
		set("content", content);
	}

	public String getKind() {
		return (String) get("kind");
	}

	public void setKind(String kind) {
		set("kind", kind);
	}

	/**
	 * A value stored under this key with another type makes the cast throw ClassCastException; the
	 * same holds for every getter here.
	 */
	public Date getIssueDate() {
		return (Date) get("issueDate");
	}

	public void setIssueDate(Date issueDate) {
		set("issueDate", issueDate);
	}

	public String getRating() {
		return (String) get("rating");
	}

	public void setRating(String rating) {
		set("rating", rating);
	}

	public Integer getEncoding() {
		return (Integer) get("encoding");
	}

	public void setEncoding(Integer encoding) {
		set("encoding", encoding);
	}

	/**
	 * Width and height are separate Integer fields, and nothing in this class keeps them
	 * consistent with the resolution string.
	 */
	public Integer getWidth() {
		return (Integer) get("width");
	}

	public void setWidth(Integer width) {
		set("width", width);
	}

	public Integer getHeight() {
		return (Integer) get("height");
	}

	public void setHeight(Integer height) {
		set("height", height);
	}

	public Integer getEncryption() {
		return (Integer) get("encryption");
	}

	public void setEncryption(Integer encryption) {
		set("encryption", encryption);
	}

	public String getResolution() {
		return (String) get("resolution");
	}

	public void setResolution(String resolution) {
		set("resolution", resolution);
	}

	/**
	 * The 3D type and the 3D spec are two distinct String fields under their own keys.
	 */
	public String getType3D() {
		return (String) get("type3D");
	}

	public void setType3D(String type3D) {
		set("type3D", type3D);
	}

	public String getSpec3D() {
		return (String) get("spec3D");
	}

	public void setSpec3D(String spec3D) {
		set("spec3D", spec3D);
	}

	public String getAspectRatio() {
		return (String) get("aspectRatio");
	}

	public void setAspectRatio(String aspectRatio) {
		set("aspectRatio", aspectRatio);
	}

	public Integer getSoundEncoding() {
		return (Integer) get("soundEncoding");
	}

	public void setSoundEncoding(Integer soundEncoding) {
		set("soundEncoding", soundEncoding);
	}

	public Integer getSoundChannel() {
		return (Integer) get("soundChannel");
	}

	public void setSoundChannel(Integer soundChannel) {
		set("soundChannel", soundChannel);
	}

	public Integer getSoundQuant() {
		return (Integer) get("soundQuant");
	}

	public void setSoundQuant(Integer soundQuant) {
		set("soundQuant", soundQuant);
	}

	public Integer getSoundEncryption() {
		return (Integer) get("soundEncryption");
	}

	public void setSoundEncryption(Integer soundEncryption) {
		set("soundEncryption", soundEncryption);
	}

	public String getLanguage() {
		return (String) get("language");
	}

	public void setLanguage(String language) {
		set("language", language);
	}

	public String getTerritory() {
		return (String) get("territory");
	}

	public void setTerritory(String territory) {
		set("territory", territory);
	}

	/**
	 * The channel field is separate from soundChannel and is read and written under its own key.
	 */
	public Integer getChannel() {
		return (Integer) get("channel");
	}

	public void setChannel(Integer channel) {
		set("channel", channel);
	}

	public String getDistributor() {
		return (String) get("distributor");
	}

	public void setDistributor(String distributor) {
		set("distributor", distributor);
	}

	/**
	 * This is the last field of this record.
	 */
	public String getFacility() {
		return (String) get("facility");
	}

	public void setFacility(String facility) {
		set("facility", facility);
	}
}
