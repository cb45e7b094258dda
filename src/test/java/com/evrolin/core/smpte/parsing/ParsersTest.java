/*
 * Parses sample digital cinema documents from test resources, namely composition playlist, packing
 * list, asset map, KDM, show playlist and security log report, and checks the values each parser
 * extracts. For the composition playlist, packing list and asset map, the parsers of this package
 * and the SAX parsers of the synchronization package read the same input and must agree. Several
 * tests edit a sample's text with string replacements to reach optional fields and error paths,
 * and the show playlist is written back to XML and read again to check that the round trip keeps
 * its content.
 */
package com.evrolin.core.smpte.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.junit.Test;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.mediablock.logs.EventSubType;
import com.evrolin.core.mediablock.logs.EventType;
import com.evrolin.core.mediablock.logs.LogRecord;
import com.evrolin.core.mediablock.logs.LogRecordError;
import com.evrolin.core.mediablock.logs.LogReport;
import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.mediablock.plugin.KDMInfos;
import com.evrolin.core.mediablock.plugin.Pattern;
import com.evrolin.core.mediablock.plugin.SPLCueEvent;
import com.evrolin.core.mediablock.plugin.SPLCueOffsetType;
import com.evrolin.core.mediablock.plugin.SPLElementInfos;
import com.evrolin.core.mediablock.plugin.SPLInfos;
import com.evrolin.core.util.DCINameUtil;
import com.evrolin.core.uuid.Uuid;

public class ParsersTest {

	/**
	 * CPL id shared by the samples; it appears in the CPL file name and in the KDM, log report and
	 * show playlist checks.
	 */
	public static final String CPL_ID = "11111111-2222-4333-8444-555555555501";
	/**
	 * Resource folder of the sample package, with slashes at both ends so that file names can be
	 * appended directly.
	 */
	public static final String DCP = "/library/DemoFilm_FTR/";

	/**
	 * Class.getResource returns null for a missing path, so a missing sample fails here at once
	 * with a NullPointerException.
	 */
	public static File resource(String path) throws URISyntaxException {
		return new File(ParsersTest.class.getResource(path).toURI());
	}

	/**
	 * Whole resource read as UTF-8 text, used to build edited variants of a sample.
	 */
	private static String text(String path) throws Exception {
		return new String(Files.readAllBytes(resource(path).toPath()), "UTF-8");
	}

	@Test
	public void cplIsParsedWithItsReelsAndAssets() throws Exception {
		File file = resource(DCP + "CPL_" + CPL_ID + ".xml");
		CPLInfos cpl = CPLParser.parse(file);
		assertEquals(CPL_ID, cpl.getId().getUrnString());
		assertEquals("Demo Film", cpl.getName());
		// The edit rate prints as numerator and denominator separated by a space.
		assertEquals("24 1", cpl.getEditRate().toString());
		// 480 edit units for the whole composition; the second reel alone is checked below at 240.
		assertEquals(480, cpl.getEditableUnitDuration());
		assertEquals("FTR", cpl.getKind());
		assertEquals("1998 1080", cpl.getAspectRatio());
		assertEquals("en", cpl.getLanguage());
		assertEquals("PG-13", cpl.getRating());
		assertEquals(1, cpl.getEncryption());
		assertEquals(0, cpl.getSoundEncryption());
		assertEquals(4, cpl.getTrackFiles().size());
		assertEquals(2, cpl.getReelsInformations().size());
		Reel second = cpl.getReelsInformations().get(1);
		assertEquals(2, second.getAssetList().size());
		assertEquals(240, second.getEditableUnitDuration());
		assertEquals("cGljdHVyZTIgaGFzaA==", second.getMainPictureAsset().getHash());
		// The screen aspect ratio is the "1998 1080" pair divided out, about 1.85.
		assertEquals(1998f / 1080f, second.getMainPictureAsset().getScreenAspectRatio(), 0.0001f);
		assertEquals(24, second.getMainPictureAsset().getFrameRate().getNumerator());

		// the SAX parser of the synchronizer reads the same file the same way
		try (InputStream in = new FileInputStream(file)) {
			// The SAX parser reads from a stream rather than a File, so both entry points are
			// covered.
			CPLInfos sax = new com.evrolin.core.synchronization.parser.impl.CPLParser().parse(in);
			assertEquals(cpl.getId(), sax.getId());
			assertEquals("Demo Film", sax.getName());
			assertEquals("24 1", sax.getEditRate().toString());
			assertEquals(480, sax.getEditableUnitDuration());
			assertEquals("FTR", sax.getKind());
			assertEquals("en", sax.getLanguage());
			assertEquals("PG-13", sax.getRating());
			assertEquals(1, sax.getEncryption());
			assertEquals(0, sax.getSoundEncryption());
			assertEquals(cpl.getTrackFiles(), sax.getTrackFiles());
			// The key id is written with the "urn:uuid:" prefix here, whereas getUrnString
			// elsewhere gives the bare UUID that CPL_ID holds.
			assertEquals("urn:uuid:11111111-2222-4333-8444-555555555541",
					sax.getReelsInformations().get(0).getMainPictureAsset().getKeyId().getUrnStringWithPrefix());
		}
	}

	@Test
	public void interopCplIsParsed() throws Exception {
		File file = resource("/samples/cpl-interop.xml");
		CPLInfos cpl = CPLParser.parse(file);
		// A non-ASCII title must survive parsing unchanged.
		assertEquals("Les Lumi\u00e8res du Port", cpl.getName());
		assertEquals("TLR", cpl.getKind());
		assertEquals(450, cpl.getEditableUnitDuration());
		assertEquals("25 1", cpl.getEditRate().toString());
		assertEquals("fr", cpl.getLanguage());
		assertEquals(0, cpl.getEncryption());
		// This sample gives the ratio as the single decimal 1.89; the SAX parser keeps it as the
		// text "1.89" while the other parser turns it into a float.
		assertEquals(1.89f, cpl.getReelsInformations().get(0).getMainPictureAsset().getScreenAspectRatio(), 0.0001f);
		try (InputStream in = new FileInputStream(file)) {
			CPLInfos sax = new com.evrolin.core.synchronization.parser.impl.CPLParser().parse(in);
			assertEquals(450, sax.getEditableUnitDuration());
			assertEquals("1.89", sax.getAspectRatio());
		}
		// the optional Duration and Hash left out: the duration runs from the entry point
		String trimmed = text("/samples/cpl-interop.xml").replace("<Duration>450</Duration>", "")
				.replace("<EntryPoint>0</EntryPoint>", "<EntryPoint>50</EntryPoint>").replace("<Hash>c291bmQgaGFzaA==</Hash>", "");
		// With the Duration and Hash removed and the entry point moved to 50, parsing from a
		// string must still give one reel and 450 edit units, so a missing hash does not discard
		// the reel.
		CPLInfos fromEntryPoint = CPLParser.parse(trimmed);
		assertEquals(1, fromEntryPoint.getReelsInformations().size());
		assertEquals(450, fromEntryPoint.getEditableUnitDuration());
		// a reel's numbers may be padded, and a wrong one is bad input
		assertEquals(240, new ReelData(DocumentHelper.parseText("<Reel><Duration>\n  240\n</Duration></Reel>").getRootElement())
				.getDuration());
		// A non-numeric duration must raise UnexpectedInputException from the ReelData constructor
		// itself instead of yielding a default.
		try {
			new ReelData(DocumentHelper.parseText("<Reel><Duration>many</Duration></Reel>").getRootElement());
			fail("a wrong duration is taken");
		} catch (UnexpectedInputException e) {
			// expected
		}
	}

	@Test
	public void cplErrorPaths() throws Exception {
		// A PackingList root gives null, whereas a CompositionPlaylist lacking its Id raises
		// IllegalArgumentException, so the root element decides which of the two happens.
		assertNull(CPLParser.parse("<PackingList><Id>urn:uuid:" + CPL_ID + "</Id></PackingList>"));
		try {
			CPLParser.parse("<CompositionPlaylist><ContentTitleText>x</ContentTitleText></CompositionPlaylist>");
			fail("a CPL without Id is accepted");
		} catch (IllegalArgumentException e) {
			// expected
		}
		// a reel without Id is discarded
		String noReelId = text("/samples/cpl-interop.xml")
				.replace("<Id>urn:uuid:33333333-4444-4555-8666-777777777711</Id>", "");
		// With the only reel's Id removed the reel list is empty, yet the composition itself still
		// parses.
		assertTrue(CPLParser.parse(noReelId).getReelsInformations().isEmpty());
		try (InputStream in = new FileInputStream(resource("/samples/spl.xml"))) {
			// The SAX CPL parser also returns null for a document of another kind, here the show
			// playlist sample.
			assertNull(new com.evrolin.core.synchronization.parser.impl.CPLParser().parse(in));
		}
	}

	@Test
	public void pklListsItsAssets() throws Exception {
		File file = resource(DCP + "PKL_11111111-2222-4333-8444-555555555502.xml");
		PKLInfos pkl = PKLParser.parse(file);
		try (InputStream in = new FileInputStream(file)) {
			PKLInfos sax = new com.evrolin.core.synchronization.parser.impl.PKLParser().parse(in);
			assertEquals("Demo Film package", sax.getPklName());
			// Five assets are listed, and the CPL itself is one of them, as the type check below
			// shows.
			assertEquals(5, sax.getTrackFileSet().size());
		}
		assertEquals("11111111-2222-4333-8444-555555555502", pkl.getPklUUID());
		assertEquals("Demo Film package", pkl.getPklName());
		assertEquals(5, pkl.getTrackFileSet().size());
		// Track files are looked up by the bare UUID, without the urn prefix.
		SMPTETrackFile picture = pkl.getTrackFileByUuid("11111111-2222-4333-8444-555555555521");
		assertEquals(1200, picture.getFileSize());
		assertEquals(TrackFileType.PICTURE, picture.getType());
		assertEquals("picture2.mxf", picture.getOriginalFileName());
		assertEquals(TrackFileType.CPL, pkl.getTrackFileByUuid(CPL_ID).getType());
		// A wrong root gives null here too, but a missing Id raises UnexpectedInputException
		// rather than the IllegalArgumentException of the CPL parser.
		assertNull(PKLParser.parse("<AssetMap/>"));
		// entities and colons in the text stay as they are, and the AnnotationText is optional
		PKLInfos named = PKLParser.parse("<PackingList xmlns=\"http://www.smpte-ra.org/schemas/429-8/2007/PKL\"><Id>urn:uuid:"
				+ CPL_ID + "</Id><AnnotationText>Tom &amp; Jerry &lt;VF&gt; &quot;10am: pm:&quot; &eacute;t&eacute;</AnnotationText></PackingList>");
		// The entities are decoded into their characters, colons do not split the text, and the
		// SMPTE namespace on the root does not stop the match.
		assertEquals("Tom & Jerry <VF> \"10am: pm:\" \u00e9t\u00e9", named.getPklName());
		// A missing AnnotationText gives a null name, not an empty one.
		assertNull(PKLParser.parse("<PackingList><Id>urn:uuid:" + CPL_ID + "</Id></PackingList>").getPklName());
		try {
			PKLParser.parse("<PackingList><AnnotationText>no id</AnnotationText></PackingList>");
			fail("a PKL without Id is accepted");
		} catch (UnexpectedInputException e) {
			// expected
		}
	}

	@Test
	public void assetMapGivesThePathOfEachUuid() throws Exception {
		AssetMap assetMap = AssetMapParser.parse(resource(DCP + "ASSETMAP.xml"));
		// A file name holding '+', a space and '%' must come back literally, with no URL decoding.
		String odd = text(DCP + "ASSETMAP.xml").replace("picture1.mxf",
				"picture+1 100%.mxf");
		AssetMap sax = new com.evrolin.core.synchronization.parser.impl.AssetMapParser()
				.parse(new java.io.ByteArrayInputStream(odd.getBytes("UTF-8")));
		assertEquals("picture+1 100%.mxf", sax.getPathForUUID("11111111-2222-4333-8444-555555555511"));
		// The other parser reads the unedited file, so it returns the original name.
		assertEquals("picture1.mxf", assetMap.getPathForUUID("11111111-2222-4333-8444-555555555511"));
		assertEquals(1, assetMap.getVolumeCount());
		// getPKLFilePaths is a map, and the packing list's file name must be one of its values.
		assertEquals(1, assetMap.getPKLFilePaths().size());
		assertTrue(assetMap.getPKLFilePaths().containsValue("PKL_11111111-2222-4333-8444-555555555502.xml"));
		try {
			// Unlike the CPL and PKL parsers, this parser throws on a wrong root instead of
			// returning null.
			AssetMapParser.parse("<PackingList/>");
			fail("a PKL is read as an ASSETMAP");
		} catch (UnexpectedInputException e) {
			// expected
		}
		try {
			AssetMapParser.parse("<AssetMap><VolumeCount>1</VolumeCount></AssetMap>");
			fail("an ASSETMAP without Id is accepted");
		} catch (UnexpectedInputException e) {
			// expected
		}
	}

	@Test
	public void kdmGivesItsValidityAndCpl() throws Exception {
		// The validity bounds come back as epoch milliseconds and are compared with instants
		// parsed in UTC.
		KDMInfos kdm = KDMParser.parse(resource("/library/KDM_DemoFilm.xml"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
		assertEquals(format.parse("2024-01-01T10:00:00+0000").getTime(), kdm.getNotValidBefore());
		assertEquals(format.parse("2024-01-31T22:00:00+0000").getTime(), kdm.getNotValidAfter());
		assertEquals(CPL_ID, kdm.getCplId().getUrnString());
		assertEquals("Demo Film", kdm.getName());
		assertEquals(1, kdm.getKeys().size());
		// A temporary copy with an accented title, written as UTF-8, checks that the title is read
		// back intact from a file.
		File accented = File.createTempFile("kdm", ".xml");
		accented.deleteOnExit();
		Files.write(accented.toPath(), text("/library/KDM_DemoFilm.xml")
				.replace("Demo Film", "Les Lumi\u00e8res du Port").getBytes("UTF-8"));
		assertEquals("Les Lumi\u00e8res du Port", KDMParser.parse(accented).getName());
		// A missing MessageId and a wrong root both raise IllegalArgumentException here, unlike
		// the PKL parser, which throws UnexpectedInputException.
		try {
			KDMParser.parse("<DCinemaSecurityMessage><CompositionPlaylistId>urn:uuid:" + CPL_ID
					+ "</CompositionPlaylistId></DCinemaSecurityMessage>");
			fail("a KDM without MessageId is accepted");
		} catch (IllegalArgumentException e) {
			// expected
		}
		try {
			KDMParser.parse("<CompositionPlaylist/>");
			fail("a CPL is read as a KDM");
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	/**
	 * Used for both the parsed sample and the re-read copy, so the writer must keep every value
	 * checked here.
	 */
	private static void assertSameShow(SPLInfos spl) {
		assertEquals("Evening show", spl.getTitle());
		assertTrue(spl.isHFR());
		assertTrue(spl.isPlaylist2D());
		assertEquals("Fire alarm", spl.getTriggersList().get(0).getTrigger().getName());
		assertEquals("Lights full", spl.getTriggersList().get(0).getMacro().getName());
		List<SPLElementInfos> events = spl.getContentList();
		assertEquals(2, events.size());
		assertTrue(events.get(0).getContent() instanceof Pattern);
		assertEquals("Black 10s", events.get(0).getContent().getName());
		assertEquals(0, events.get(0).getOffsetFromSPLStart());
		assertEquals("Lights down", events.get(0).getAssociatedCues().get(0).getMacro().getName());
		assertEquals(SPLCueOffsetType.Start, events.get(0).getAssociatedCues().get(0).getOffsetType());
		CPLInfos cpl = (CPLInfos) events.get(1).getContent();
		assertEquals(CPL_ID, cpl.getId().getUrnString());
		assertEquals("48 1", cpl.getEditRate().toString());
		assertEquals(480, cpl.getEditableUnitDuration());
		// The CPL starts 10000 ms in, after the pattern; its 480 edit units at 48 per second last
		// 10 s, consistent with the 20000 ms total checked below.
		assertEquals(10000, events.get(1).getOffsetFromSPLStart());
		// The cue sits 48 edit units, one second at this rate, from the point its End offset type
		// names.
		assertEquals(48, events.get(1).getAssociatedCues().get(0).getEditableUnitOffset());
		assertEquals(SPLCueOffsetType.End, events.get(1).getAssociatedCues().get(0).getOffsetType());
		assertEquals(20000, spl.getDurationInMs());
	}

	@Test
	public void splIsReadWrittenAndReadAgain() throws Exception {
		// One shared parser instance both reads and writes show playlists.
		SPLInfos spl = SPLParser.getInstance().parse(resource("/samples/spl.xml"));
		assertEquals("22222222-3333-4444-8555-666666666601", spl.getUuid().getUrnString());
		assertSameShow(spl);
		String xml = SPLParser.getInstance().parseToXML(spl);
		SPLInfos again = SPLParser.getInstance().parse(xml);
		assertEquals(spl.getUuid(), again.getUuid());
		assertSameShow(again);
		// A root of another kind gives null.
		assertNull(SPLParser.getInstance().parse("<CompositionPlaylist/>"));

		// what the writer leaves out for an unnamed composition and a bare cue
		spl.getContentList().get(1).getContent().setName("");
		SPLCueEvent bare = spl.getContentList().get(1).getAssociatedCues().get(0);
		bare.getMacro().setName("");
		bare.setOffsetType(null);
		// An empty composition name, an empty macro name and a null offset type are the cases the
		// writer has to handle here.
		String bareXml = SPLParser.getInstance().parseToXML(spl);
		// IssueDate must be a date-time with seconds followed by either Z or a ±hh:mm offset.
		assertTrue(bareXml, bareXml.matches("(?s).*IssueDate>[0-9-]{10}T[0-9:]{8}(Z|[+-][0-9]{2}:[0-9]{2})</.*"));
		SPLCueEvent bareAgain = SPLParser.getInstance().parse(bareXml).getContentList().get(1).getAssociatedCues().get(0);
		// The absent offset type comes back null while the offset of 48 is kept.
		assertNull(bareAgain.getOffsetType());
		assertEquals(48, bareAgain.getEditableUnitOffset());
	}

	@Test
	public void securityLogReportGivesItsRecords() throws Exception {
		LogReport report = LogReportParser.parse(resource("/samples/logreport.xml"));
		// The record count from the report header must match the number of records actually read.
		assertEquals(Integer.valueOf(2), report.getNumberOfLogRecord());
		assertEquals(2, report.getLogRecordList().size());
		LogRecord start = report.getLogRecordList().get(0);
		assertEquals(EventType.PLAYOUT, start.getEventType());
		assertEquals(EventSubType.CPLStart, start.getEventSubType());
		// The log's CPL id is compared with a Uuid built from the bare UUID string.
		assertEquals(Uuid.getUuidFromUrn(CPL_ID), start.getCplId());
		assertEquals(LogRecordError.NOERROR, start.getError());
		assertEquals(LogRecordError.CPLFormatError, report.getLogRecordList().get(1).getError());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse("2024-02-01T21:40:00+0000"),
				report.getLogRecordList().get(1).getProjectionDate());
		// Signatures are kept as raw bytes, decoded as ASCII only for this check.
		assertEquals("certificate bytes", new String(report.getSignatures().get(0), "US-ASCII"));
		// an event type or an exception that is not known leaves that value unset
		LogReport unknown = LogReportParser.parse(text("/samples/logreport.xml")
				.replaceFirst("<EventType>Playout<", "<EventType>Projection<").replace("<Name>CPLFormatError<", "<Name>LampFailure<"));
		// Unknown values do not drop records: both remain, one with a null event type and the
		// other with a null error.
		assertEquals(2, unknown.getLogRecordList().size());
		assertNull(unknown.getLogRecordList().get(0).getEventType());
		assertNull(unknown.getLogRecordList().get(1).getError());
		try {
			// Malformed XML must raise UnexpectedInputException rather than the XML library's own
			// exception.
			LogReportParser.parse("<LogReport><reportDate>");
			fail("a broken document is accepted");
		} catch (UnexpectedInputException e) {
			// expected
		}
	}

	@Test
	public void dciNameFillsTheCplInfos() throws Exception {
		CPLInfos cpl = new CPLInfos();
		// Trace of the underscore-separated fields: DemoFilm short name, FTR-2 kind, F aspect,
		// EN-XX language, US-13 territory US with rating 13, 51 channels, 2K, DI distributor,
		// issue date, EC facility, and 3DSBSR split into 3DSB and SR.
		DCINameUtil.fillCPLInfosFromName("DemoFilm_FTR-2_F_EN-XX_US-13_51_2K_DI_20240101_EC_3DSBSR", cpl);
		assertEquals("DemoFilm", cpl.getShortName());
		assertEquals("FTR-2", cpl.getKind());
		assertEquals("F", cpl.getAspectRatio());
		assertEquals("EN-XX", cpl.getLanguage());
		assertEquals("US", cpl.getTerritory());
		assertEquals("13", cpl.getRating());
		assertEquals(51, cpl.getChannel());
		assertEquals("2K", cpl.getResolution());
		assertEquals("DI", cpl.getDistributor());
		assertEquals(new SimpleDateFormat("yyyyMMdd").parse("20240101"), cpl.getIssueDate());
		assertEquals("EC", cpl.getFacility());
		assertEquals("3DSB", cpl.getType3D());
		assertEquals("SR", cpl.getSpec3D());

		CPLInfos flat = new CPLInfos();
		flat.setAspectRatio("1.85");
		// The preset "1.85" is kept although "S" stands in the aspect field, a territory with no
		// rating suffix leaves the rating null, the channel stays 0 for "2X", and the kind is
		// filled in.
		DCINameUtil.fillCPLInfosFromName("Short_SHR_S_FR_FR_2X", flat);
		assertEquals("1.85", flat.getAspectRatio());
		assertEquals("FR", flat.getTerritory());
		assertNull(flat.getRating());
		assertEquals(0, flat.getChannel());
		assertFalse(flat.getKind().isEmpty());
	}
}
