/*
 * Converts CPL metadata between the core CPLInfos and the generated CmrCPLInfos. Each constructor
 * takes one side, converts it at once and keeps both results, so the two accessors only return
 * stored objects. Ids and track files go through UuidAdapter in both directions. Going from core
 * to commore, track files become a list of tuples. Going back, they become a HashSet, so entries
 * equal under Uuid's equals collapse and their order is not kept.
 */
package com.evrolin.core.commoreAdapter;

import com.evrolin.core.Rate;
import com.evrolin.core.generated.CmrCPLInfos;
import com.evrolin.core.generated.CmrMainElement;
import com.evrolin.core.generated.CmrUuid;
import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.mediablock.plugin.MainElement;
import com.evrolin.core.uuid.Uuid;
import com.evrolin.core.uuid.UuidException;

import fr.cantor.commore.tuple.Tuple;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class allows to convert the {@link CPLInfos} object to the
 * {@link CmrCPLInfos} object and vice versa.<br>
 * <strong>Commore only</strong>
 */
public class CPLInfosAdapter {
	// -------------------------------------------------------------------------
	// Attributes
	// -------------------------------------------------------------------------
	private static Logger logger = Logger.getLogger(CPLInfosAdapter.class);
	/**
	 * Both fields are filled by whichever constructor runs and are not reassigned afterwards.
	 */
	private CPLInfos cplInfos = null;
	private CmrCPLInfos cmrCplInfos = null;

	// -------------------------------------------------------------------------
	// Constructions
	// -------------------------------------------------------------------------
	/**
	 * Constructor to convert the {@link CPLInfos} object into {@link CmrCPLInfos}
	 * 
	 * @param cplInfos
	 *            The object to convert.
	 */
	public CPLInfosAdapter(MainElement cplInfos) {
		// The parameter is typed MainElement, but the cast means any other subtype throws
		// ClassCastException here.
		this.cplInfos = (CPLInfos) cplInfos;
		this.cmrCplInfos = convert(this.cplInfos);
	}

	/**
	 * Constructor to convert the {@link CmrCPLInfos} object into {@link CPLInfos}
	 * 
	 * @param aCmrMainElement
	 *            The object to convert.
	 */
	public CPLInfosAdapter(CmrMainElement aCmrMainElement) {
		// Order matters: the commore object must be built first, because the core object is
		// converted from it on the next line.
		this.cmrCplInfos = convert(aCmrMainElement);
		this.cplInfos = convert(this.cmrCplInfos);
	}

	/**
	 * Wraps the raw tuple of any CmrMainElement as a CmrCPLInfos; nothing checks that the tuple
	 * actually holds CPL fields.
	 */
	private CmrCPLInfos convert(CmrMainElement tuple) {
		return new CmrCPLInfos(tuple.tuple());
	}

	// -------------------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------------------
	/**
	 * @return the underlying {@link CmrCPLInfos}.
	 */
	public CmrCPLInfos asCmrCplInfos() {
		return this.cmrCplInfos;
	}

	/**
	 * @return the underlying {@link CPLInfos}
	 */
	public CPLInfos asCplInfos() {
		return this.cplInfos;
	}

	// -------------------------------------------------------------------------
	// Core to Commore conversion
	// -------------------------------------------------------------------------
	/**
	 * Method to convert the {@link CPLInfos} into its corresponding
	 * {@link CmrCPLInfos}.
	 * 
	 * @param aCPL the CPL Infos to convert
	 * @return The corresponding {@link CmrCPLInfos}.
	 */
	private CmrCPLInfos convert(CPLInfos aCPL) {
		// Core --> Commore
		CmrCPLInfos aCmrCPL = new CmrCPLInfos();
		aCmrCPL.setName(aCPL.getName());
		aCmrCPL.setDuration(aCPL.getEditableUnitDuration());
		aCmrCPL.setEditRateNumerator(aCPL.getEditRate().getNumerator());
		aCmrCPL.setEditRateDenominator(aCPL.getEditRate().getDenominator());
		// The core Uuid is turned into its CmrUuid form through UuidAdapter.
		aCmrCPL.setId(new UuidAdapter(aCPL.getId()).asCmrUuid());

		// setTrackFiles takes plain tuples, so each track Uuid is converted to a CmrUuid and then
		// unwrapped; the list order follows the iteration order of the core track files.
		List<Tuple> trackFiles = new ArrayList<>();
		for (Uuid trackUUID : aCPL.getTrackFiles()) {
			trackFiles.add(new UuidAdapter(trackUUID).asCmrUuid().tuple());
		}

		aCmrCPL.setTrackFiles(trackFiles);
		// The remaining fields are copied one to one, with no null handling in this direction.
		aCmrCPL.setShortName(aCPL.getShortName());
		aCmrCPL.setContent(aCPL.getContent());
		aCmrCPL.setKind(aCPL.getKind());
		aCmrCPL.setIssueDate(aCPL.getIssueDate());
		aCmrCPL.setRating(aCPL.getRating());
		aCmrCPL.setEncoding(aCPL.getEncoding());
		aCmrCPL.setWidth(aCPL.getWidth());
		aCmrCPL.setHeight(aCPL.getHeight());
		aCmrCPL.setEncryption(aCPL.getEncryption());
		aCmrCPL.setResolution(aCPL.getResolution());
		aCmrCPL.setType3D(aCPL.getType3D());
		aCmrCPL.setSpec3D(aCPL.getSpec3D());
		aCmrCPL.setAspectRatio(aCPL.getAspectRatio());
		aCmrCPL.setSoundEncoding(aCPL.getSoundEncoding());
		aCmrCPL.setSoundChannel(aCPL.getSoundChannel());
		aCmrCPL.setSoundQuant(aCPL.getSoundQuant());
		aCmrCPL.setSoundEncryption(aCPL.getSoundEncryption());
		aCmrCPL.setLanguage(aCPL.getLanguage());
		aCmrCPL.setTerritory(aCPL.getTerritory());
		aCmrCPL.setChannel(aCPL.getChannel());
		aCmrCPL.setDistributor(aCPL.getDistributor());
		aCmrCPL.setFacility(aCPL.getFacility());
		return aCmrCPL;
	}

	// -------------------------------------------------------------------------
	// Commore to Core conversion
	// -------------------------------------------------------------------------
	/**
	 * Method to convert a {@link CmrCPLInfos} into the corresponding
	 * {@link CPLInfos}.
	 * 
	 * @param aCmrCPL
	 *            The Commore CPLInfos to convert
	 * @return The corresponding {@link CPLInfos}.
	 */
	private CPLInfos convert(CmrCPLInfos aCmrCPL) {

		// Commore --> Core
		CPLInfos aCPLInfo = new CPLInfos();
		// If the bytes are rejected with UuidException, the error is logged, setId is skipped, and
		// the rest of the conversion still runs.
		try {
			aCPLInfo.setId(new Uuid(aCmrCPL.getId().getData().array()));
		} catch (UuidException e) {
			logger.error(e);
		}
		aCPLInfo.setName(aCmrCPL.getName());
		// intValue is called on both parts of the edit rate with no null check, so these two
		// commore fields must be present.
		aCPLInfo.setEditRate(new Rate(aCmrCPL.getEditRateNumerator().intValue(), aCmrCPL
				.getEditRateDenominator().intValue()));
		aCPLInfo.setEditableUnitDuration(aCmrCPL.getDuration());

		// A HashSet is used here, so duplicate track ids are stored once; for example, three
		// tuples holding two distinct ids give a set of two.
		Set<Uuid> trackFiles = new HashSet<Uuid>();
		for (Tuple trackUUID : aCmrCPL.getTrackFiles()) {
			// Each tuple is rewrapped as a CmrUuid and converted back through UuidAdapter, which
			// mirrors the list built in the other direction.
			trackFiles.add(new UuidAdapter(new CmrUuid(trackUUID)).asUuid());
		}

		aCPLInfo.setTrackFiles(trackFiles);
		aCPLInfo.setShortName(aCmrCPL.getShortName());
		// Numeric commore fields may be null; each one is mapped to 0 rather than unboxed, so a
		// missing content value reads as 0 in the core object.
		aCPLInfo.setContent(aCmrCPL.getContent() == null ? 0 : aCmrCPL.getContent().intValue());
		// Text-like fields such as kind, rating and issue date are passed through as they are, so
		// a null here stays null.
		aCPLInfo.setKind(aCmrCPL.getKind());
		aCPLInfo.setIssueDate(aCmrCPL.getIssueDate());
		aCPLInfo.setRating(aCmrCPL.getRating());
		aCPLInfo.setEncoding(aCmrCPL.getEncoding() == null ? 0 : aCmrCPL.getEncoding().intValue());
		// A missing width or height likewise becomes 0, so 0 can mean either absent or a real
		// zero.
		aCPLInfo.setWidth(aCmrCPL.getWidth() == null ? 0 : aCmrCPL.getWidth().intValue());
		aCPLInfo.setHeight(aCmrCPL.getHeight() == null ? 0 : aCmrCPL.getHeight().intValue());
		aCPLInfo.setEncryption(aCmrCPL.getEncryption() == null ? 0 : aCmrCPL.getEncryption().intValue());
		aCPLInfo.setResolution(aCmrCPL.getResolution());
		aCPLInfo.setType3D(aCmrCPL.getType3D());
		aCPLInfo.setSpec3D(aCmrCPL.getSpec3D());
		aCPLInfo.setAspectRatio(aCmrCPL.getAspectRatio());
		aCPLInfo.setSoundEncoding(aCmrCPL.getSoundEncoding() == null ? 0 : aCmrCPL.getSoundEncoding().intValue());
		aCPLInfo.setSoundChannel(aCmrCPL.getSoundChannel() == null ? 0 : aCmrCPL.getSoundChannel().intValue());
		aCPLInfo.setSoundQuant(aCmrCPL.getSoundQuant() == null ? 0 : aCmrCPL.getSoundQuant().intValue());
		aCPLInfo.setSoundEncryption(aCmrCPL.getSoundEncryption() == null ? 0 : aCmrCPL.getSoundEncryption().intValue());
		aCPLInfo.setLanguage(aCmrCPL.getLanguage());
		aCPLInfo.setTerritory(aCmrCPL.getTerritory());
		aCPLInfo.setChannel(aCmrCPL.getChannel() == null ? 0 : aCmrCPL.getChannel().intValue());
		aCPLInfo.setDistributor(aCmrCPL.getDistributor());
		aCPLInfo.setFacility(aCmrCPL.getFacility());
		return aCPLInfo;
	}
}
