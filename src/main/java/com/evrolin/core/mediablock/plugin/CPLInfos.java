/*
 * Holds what is read about one composition (CPL) beyond the id, name, edit rate and duration
 * inherited from MainElement. That covers its track file ids, its reels, the parts of its DCI
 * name, and its picture, sound and encryption settings. It is a plain mutable bean: the
 * collections start empty, numeric fields start at 0, and string and date fields start at null
 * until a setter runs. Getters hand back the live collections, so callers that add to them change
 * this object.
 */
package com.evrolin.core.mediablock.plugin;

import com.evrolin.core.smpte.parsing.Reel;
import com.evrolin.core.uuid.Uuid;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The informations of a composition (CPL): what its XML and its DCI name tell.
 */
public class CPLInfos extends MainElement {

	/**
	 * A HashSet, so a track file id listed in several reels is kept once, as decided by the equals
	 * and hashCode of Uuid.
	 */
	private Set<Uuid> trackFiles = new HashSet<Uuid>();
	/**
	 * Reels in the order they were added; the list allows duplicates.
	 */
	private List<Reel> reelsInformations = new ArrayList<Reel>();
	private String shortName;
	private int content;
	private String kind;
	/**
	 * Keeps the Date reference passed to setIssueDate, and getIssueDate returns that same object.
	 */
	private Date issueDate;
	private String rating;
	private int encoding;
	private int width;
	private int height;
	private String resolution;
	private String type3D;
	private String spec3D;
	private String aspectRatio;
	private int soundEncoding;
	private int soundChannel;
	private int soundQuant;
	private String language;
	private String territory;
	private int channel;
	private String distributor;
	private String facility;
	/** 1 if the picture is encrypted, else 0 */
	private int encryption;
	/** 1 if the sound is encrypted, else 0 */
	private int soundEncryption;

	/**
	 * @return the ids of the assets of all the reels
	 */
	public Set<Uuid> getTrackFiles() {
		return trackFiles;
	}

	/**
	 * Replaces the set reference itself; passing null makes getTrackFiles return null.
	 */
	public void setTrackFiles(Set<Uuid> trackFiles) {
		this.trackFiles = trackFiles;
	}

	public List<Reel> getReelsInformations() {
		return reelsInformations;
	}

	/**
	 * Replaces the list reference itself; passing null makes getReelsInformations return null.
	 */
	public void setReelsInformations(List<Reel> reelsInformations) {
		this.reelsInformations = reelsInformations;
	}

	/**
	 * @return the short name, the first field of the DCI name
	 */
	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public int getContent() {
		return content;
	}

	public void setContent(int content) {
		this.content = content;
	}

	/**
	 * @return the content kind code
	 */
	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public int getEncoding() {
		return encoding;
	}

	public void setEncoding(int encoding) {
		this.encoding = encoding;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getType3D() {
		return type3D;
	}

	public void setType3D(String type3D) {
		this.type3D = type3D;
	}

	public String getSpec3D() {
		return spec3D;
	}

	public void setSpec3D(String spec3D) {
		this.spec3D = spec3D;
	}

	public String getAspectRatio() {
		return aspectRatio;
	}

	public void setAspectRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}

	public int getSoundEncoding() {
		return soundEncoding;
	}

	public void setSoundEncoding(int soundEncoding) {
		this.soundEncoding = soundEncoding;
	}

	public int getSoundChannel() {
		return soundChannel;
	}

	public void setSoundChannel(int soundChannel) {
		this.soundChannel = soundChannel;
	}

	public int getSoundQuant() {
		return soundQuant;
	}

	public void setSoundQuant(int soundQuant) {
		this.soundQuant = soundQuant;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getTerritory() {
		return territory;
	}

	public void setTerritory(String territory) {
		this.territory = territory;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getDistributor() {
		return distributor;
	}

	public void setDistributor(String distributor) {
		this.distributor = distributor;
	}

	public String getFacility() {
		return facility;
	}

	public void setFacility(String facility) {
		this.facility = facility;
	}

	public int getEncryption() {
		return encryption;
	}

	/**
	 * The int form stores any value as given; only the boolean overload limits the value to 0 or
	 * 1.
	 */
	public void setEncryption(int encryption) {
		this.encryption = encryption;
	}

	/**
	 * Boolean overload for callers holding a flag: true stores 1 and false stores 0, matching the
	 * int form.
	 */
	public void setEncryption(boolean encryption) {
		this.encryption = encryption ? 1 : 0;
	}

	public int getSoundEncryption() {
		return soundEncryption;
	}

	public void setSoundEncryption(int soundEncryption) {
		this.soundEncryption = soundEncryption;
	}

	/**
	 * Same 1/0 mapping as setEncryption(boolean), applied to the sound.
	 */
	public void setSoundEncryption(boolean soundEncryption) {
		this.soundEncryption = soundEncryption ? 1 : 0;
	}
}
