/*
 * Checks that each adapter turns a domain object into its generated Cmr type and back without
 * losing the asserted fields: SPLs, log reports, KDMs, plugin status, mediablock information,
 * ingest status, schedules, SPL consistency and CPL main elements. Each round trip wraps the
 * object in an adapter, converts it, wraps the result in a new adapter and converts back. A last
 * test checks how CommoreBinder binds a service published in the JVM, one at a listening TCP port,
 * and one at a closed port.
 */
package com.evrolin.core.commoreAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.evrolin.core.AuditoriumError;
import com.evrolin.core.AuditoriumState;
import com.evrolin.core.Rate;
import com.evrolin.core.ShowState;
import com.evrolin.core.generated.CmrCPLInfos;
import com.evrolin.core.generated.CmrFullSPLConsistency;
import com.evrolin.core.generated.CmrMainElement;
import com.evrolin.core.generated.CmrSPLInfos;
import com.evrolin.core.mediablock.logs.LogRecord;
import com.evrolin.core.mediablock.logs.LogReport;
import com.evrolin.core.mediablock.plugin.CPLConsistency;
import com.evrolin.core.mediablock.plugin.CPLInfos;
import com.evrolin.core.mediablock.plugin.FullSPLConsistency;
import com.evrolin.core.mediablock.plugin.IngestState;
import com.evrolin.core.mediablock.plugin.IngestStatus;
import com.evrolin.core.mediablock.plugin.KDMInfos;
import com.evrolin.core.mediablock.plugin.MediablockInfos;
import com.evrolin.core.mediablock.plugin.ParameterizableMacroInfos;
import com.evrolin.core.mediablock.plugin.Pattern;
import com.evrolin.core.mediablock.plugin.PluginStatus;
import com.evrolin.core.mediablock.plugin.SPLConsistency;
import com.evrolin.core.mediablock.plugin.SPLCueEvent;
import com.evrolin.core.mediablock.plugin.SPLCueOffsetType;
import com.evrolin.core.mediablock.plugin.SPLElementInfos;
import com.evrolin.core.mediablock.plugin.SPLInfos;
import com.evrolin.core.mediablock.plugin.SPLParameterizableCueEvent;
import com.evrolin.core.mediablock.plugin.ScheduleInfos;
import com.evrolin.core.smpte.parsing.KDMParser;
import com.evrolin.core.smpte.parsing.LogReportParser;
import com.evrolin.core.smpte.parsing.ParsersTest;
import com.evrolin.core.smpte.parsing.SPLParser;
import com.evrolin.core.util.CommoreBinder;
import com.evrolin.core.uuid.UuidManager;

import fr.cantor.commore.comm.PService;
import fr.cantor.commore.comm.Protocol;
import fr.cantor.commore.comm.address.Address;

public class CommoreAdaptersTest {

	@Test
	public void splGoesToCommoreAndBack() throws Exception {
		SPLInfos spl = SPLParser.getInstance().parse(ParsersTest.resource("/samples/spl.xml"));
		// A parameterizable cue is added to the second element so the round trip also covers a
		// parameter value and the Marker offset type.
		SPLParameterizableCueEvent volume = new SPLParameterizableCueEvent();
		ParameterizableMacroInfos macro = new ParameterizableMacroInfos();
		macro.setName("Volume");
		volume.setMacro(macro);
		volume.setParameterValue("70");
		volume.setEditableUnitOffset(12);
		volume.setOffsetType(SPLCueOffsetType.Marker);
		spl.getContentList().get(1).addAutomationCue(volume);
		// The SPL-level triggers are copied onto the second element only, so that element must
		// bring them back while the first one, given none, must come back with null.
		spl.getContentList().get(1).setTriggers(spl.getTriggersList());

		CmrSPLInfos cmr = new SplInfosAdapter(spl).asCmrSplInfos();
		// The tuple names the generated type by its qualified name with :: separators.
		assertEquals("com::evrolin::core::generated::CmrSPLInfos", cmr.tuple().getClassName());
		SPLInfos back = new SplInfosAdapter(cmr).asSplInfos();

		assertEquals(spl.getUuid(), back.getUuid());
		assertEquals("Evening show", back.getTitle());
		assertTrue(back.isHFR());
		assertFalse(back.is4K());
		assertEquals("Fire alarm", back.getTriggersList().get(0).getTrigger().getName());
		assertEquals("Lights full", back.getTriggersList().get(0).getMacro().getName());
		assertEquals(2, back.getContentList().size());
		// Elements are compared field by field rather than with equals; edit rates are compared
		// through their text, which reads as numerator and denominator separated by a space.
		for (int i = 0; i < 2; i++) {
			SPLElementInfos before = spl.getContentList().get(i);
			SPLElementInfos after = back.getContentList().get(i);
			assertEquals(before.getContent().getClass(), after.getContent().getClass());
			assertEquals(before.getContent().getId(), after.getContent().getId());
			assertEquals(before.getContent().getName(), after.getContent().getName());
			assertEquals(before.getContent().getEditRate().toString(), after.getContent().getEditRate().toString());
			assertEquals(before.getContent().getEditableUnitDuration(), after.getContent().getEditableUnitDuration());
			assertEquals(before.getOffsetFromSPLStart(), after.getOffsetFromSPLStart());
			assertEquals(before.getAssociatedCues().size(), after.getAssociatedCues().size());
		}
		assertTrue(back.getContentList().get(0).getContent() instanceof Pattern);
		assertEquals("24 1", back.getContentList().get(0).getContent().getEditRate().toString());
		assertEquals("Fire alarm", back.getContentList().get(1).getTriggers().get(0).getTrigger().getName());
		// The sample's own cue stays at index 0 and the volume cue added above follows at index 1,
		// so the adapter must keep cue order.
		SPLCueEvent lightsUp = back.getContentList().get(1).getAssociatedCues().get(0);
		assertEquals("Lights up", lightsUp.getMacro().getName());
		assertEquals(48, lightsUp.getEditableUnitOffset());
		assertEquals(SPLCueOffsetType.End, lightsUp.getOffsetType());
		SPLParameterizableCueEvent volumeBack = (SPLParameterizableCueEvent) back.getContentList().get(1).getAssociatedCues().get(1);
		assertEquals("70", volumeBack.getParameterValue());
		// The macro comes back as parameterizable, so the adapter restores the kind of macro, not
		// just its name.
		assertTrue(volumeBack.getMacro().isParameterizable());
		assertEquals(SPLCueOffsetType.Marker, volumeBack.getOffsetType());

		// an element without triggers comes back with none, and converts again
		assertNull(back.getContentList().get(0).getTriggers());
		assertEquals(2, new SplInfosAdapter(back).asCmrSplInfos().getContentList().size());
	}

	@Test
	public void recordsGoToCommoreAndBack() throws Exception {
		LogReport report = LogReportParser.parse(ParsersTest.resource("/samples/logreport.xml"));
		// The report goes to CmrLogReport and back through two separate adapter instances.
		LogReport reportBack = new LogReportAdapter(new LogReportAdapter(report).asCmrLogReport()).asLogReport();
		assertEquals(report.getNumberOfLogRecord(), reportBack.getNumberOfLogRecord());
		assertEquals(report.getReportDate(), reportBack.getReportDate());
		assertEquals(1, reportBack.getSignatures().size());
		assertEquals(2, reportBack.getLogRecordList().size());
		for (int i = 0; i < 2; i++) {
			LogRecord before = report.getLogRecordList().get(i);
			LogRecord after = reportBack.getLogRecordList().get(i);
			// Records are compared through toString, so every field that method prints must
			// survive.
			assertEquals(before.toString(), after.toString());
		}

		KDMInfos kdm = KDMParser.parse(ParsersTest.resource("/library/KDM_DemoFilm.xml"));
		KDMInfos kdmBack = new KDMInfosAdapter(new KDMInfosAdapter(kdm).asCmrKDMInfos()).asKDMInfos();
		assertEquals(kdm.getId(), kdmBack.getId());
		assertEquals(kdm.getCplId(), kdmBack.getCplId());
		assertEquals(kdm.getNotValidBefore(), kdmBack.getNotValidBefore());
		assertEquals(kdm.getNotValidAfter(), kdmBack.getNotValidAfter());
		assertEquals(kdm.getFullSubjectName(), kdmBack.getFullSubjectName());

		// Every field set here has a known value, so any field the adapter drops or swaps shows up
		// in the checks below.
		PluginStatus status = new PluginStatus();
		status.setAuditoriumState(AuditoriumState.PAUSE);
		status.setAuditoriumError(AuditoriumError.PROTOCOL_ERROR);
		status.setShowState(ShowState.TRAILER);
		status.setManual(true);
		status.setActive(true);
		status.setPlId(UuidManager.generateUUID());
		status.setPlName("Evening show");
		status.setPlDuration(7200);
		status.setElPosition(42);
		// A fixed millisecond value makes the date comparison exact, independent of the clock.
		status.setShowStartTime(new Date(1000L));
		status.setStartProcess(true);
		status.setElStartTimes("20:00;20:15");
		PluginStatus statusBack = new PluginStatusAdapter(new PluginStatusAdapter(status).asCmrPluginStatus()).asPluginStatus();
		assertEquals(AuditoriumState.PAUSE, statusBack.getAuditoriumState());
		assertEquals(AuditoriumError.PROTOCOL_ERROR, statusBack.getAuditoriumError());
		assertEquals(ShowState.TRAILER, statusBack.getShowState());
		assertTrue(statusBack.isManual());
		assertTrue(statusBack.isActive());
		assertEquals(status.getPlId(), statusBack.getPlId());
		assertEquals("Evening show", statusBack.getPlName());
		assertEquals(7200, statusBack.getPlDuration());
		assertEquals(42, statusBack.getElPosition());
		assertEquals(new Date(1000L), statusBack.getShowStartTime());
		// The element id was never set, so it must come back null.
		assertNull(statusBack.getElId());
		assertTrue(statusBack.getStartProcess());
		assertEquals("20:00;20:15", statusBack.getElStartTimes());

		MediablockInfos infos = new MediablockInfos();
		infos.setName("IMB-1");
		infos.setDiskSpace(1000L);
		infos.setDiskUsed(400L);
		infos.setDiskAvailable(600L);
		// Certificates are byte arrays, so they are compared with Arrays.equals; assertEquals
		// would compare references.
		infos.addCertificate(new byte[] { 1, 2, 3 });
		MediablockInfos infosBack = new MediablockInfosAdapter(new MediablockInfosAdapter(infos).asCmrMediablockInfos())
				.asMediablockInfos();
		assertEquals("IMB-1", infosBack.getName());
		assertEquals(600L, infosBack.getDiskAvailable());
		assertEquals(400L, infosBack.getDiskUsed());
		assertTrue(Arrays.equals(new byte[] { 1, 2, 3 }, infosBack.getCertificate().get(0)));

		IngestStatus ingest = new IngestStatus();
		ingest.setIngestId("ingest-1");
		ingest.setState(IngestState.RUNNING);
		ingest.setGlobalPercent(55);
		ingest.setErrorCount(1);
		// IngestStatus is compared whole, so this check relies on that class's equals covering the
		// fields set above.
		assertEquals(ingest, new IngestStatusAdapter(new IngestStatusAdapter(ingest).asCmrIngestStatus()).asIngestStatus());

		ScheduleInfos schedule = new ScheduleInfos();
		schedule.setId("schedule-1");
		schedule.setSplId(UuidManager.generateUUID());
		schedule.setStartTime(new Date(5000L));
		schedule.setDuration(90);
		schedule.setAnnotationText("Evening");
		ScheduleInfos scheduleBack = new ScheduleInfosAdapter(new ScheduleInfosAdapter(schedule).asCmrScheduleInfos())
				.asScheduleInfos();
		assertEquals(schedule.getSplId(), scheduleBack.getSplId());
		assertEquals(new Date(5000L), scheduleBack.getStartTime());
		assertEquals(90, scheduleBack.getDuration());
		assertEquals("Evening", scheduleBack.getAnnotationText());

		// Only one CPL id carries an error, so the other lookup below tests the value for an id
		// never set.
		Map<String, CPLConsistency> errors = new HashMap<String, CPLConsistency>();
		errors.put(ParsersTest.CPL_ID, CPLConsistency.KDM_BAD_DATE);
		FullSPLConsistency consistency = new FullSPLConsistency(SPLConsistency.ERROR_ON_CPL, errors);
		CmrFullSPLConsistency cmrConsistency = new CmrFullSPLConsistency();
		// This adapter fills an existing Cmr object instead of returning one, so the target must
		// be created first.
		new FullSPLConsistencyAdapter(consistency).fill(cmrConsistency);
		FullSPLConsistency consistencyBack = new FullSPLConsistencyAdapter(cmrConsistency).asFullSPLConsistency();
		assertEquals(SPLConsistency.ERROR_ON_CPL, consistencyBack.getSplConsistency());
		assertEquals(CPLConsistency.KDM_BAD_DATE, consistencyBack.getCplConsistency(ParsersTest.CPL_ID));
		// An id absent from the map reads back as OK, not null.
		assertEquals(CPLConsistency.OK, consistencyBack.getCplConsistency("other"));
	}

	@Test
	public void mainElementsKeepTheirEditRate() {
		CPLInfos cpl = new CPLInfos();
		cpl.setId(UuidManager.generateUUID());
		cpl.setName("Demo Film");
		cpl.setEditRate(new Rate(24, 1));
		cpl.setEditableUnitDuration(480);
		cpl.setTrackFiles(Collections.singleton(UuidManager.generateUUID()));
		CmrMainElement cmr = new CmrCPLInfos();
		// The static methods copy the fields shared by main elements into and out of a Cmr object,
		// here typed as CmrMainElement but created as CmrCPLInfos.
		MainElementAdapter.MainElementToCmr(cmr, cpl);
		CPLInfos back = new CPLInfos();
		MainElementAdapter.CmrToMainElement(back, cmr);
		assertEquals("24 1", back.getEditRate().toString());
		assertEquals(480, back.getEditableUnitDuration());
		assertEquals(cpl.getId(), back.getId());

		// The full CPL adapter must also keep the edit rate and the set of track file ids, here a
		// single generated uuid.
		CPLInfos viaCpl = new CPLInfosAdapter(new CPLInfosAdapter(cpl).asCmrCplInfos()).asCplInfos();
		assertEquals("24 1", viaCpl.getEditRate().toString());
		assertEquals(cpl.getTrackFiles(), viaCpl.getTrackFiles());
	}

	@Test
	public void commoreServiceIsBoundInTheJvmOrOverTcp() throws Exception {
		Object service = new Object();
		// After publishing under ResourceLister, the bind is expected to return that very object,
		// found by name in this JVM.
		PService.publish("ResourceLister", service);
		PService local = new PService();
		assertTrue(CommoreBinder.makeBind(local, new Address(null, "ResourceLister", Protocol.TCPIP, "127.0.0.1:1")));
		assertEquals(service, local.get());

		// A listening loopback socket gives the TCP bind a port that accepts connections; the test
		// only asserts that a service object results.
		try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			PService remote = new PService();
			assertTrue(CommoreBinder.makeBind(remote,
					new Address(null, "PlanningGenerator", Protocol.TCPIP, "127.0.0.1:" + server.getLocalPort())));
			assertNotNull(remote.get());
		}

		// A port is taken from the system and released at once, so it is most likely closed when
		// the bind is tried.
		int closedPort;
		try (ServerSocket probe = new ServerSocket(0)) {
			closedPort = probe.getLocalPort();
		}
		try {
			CommoreBinder.makeBind(new PService(), new Address(null, "AeNotifier", Protocol.TCPIP, "127.0.0.1:" + closedPort));
			// fail throws an AssertionError, which is not an Exception, so the catch below does
			// not swallow it and a successful bind still fails the test.
			fail("a closed port is bound");
		} catch (Exception e) {
			// expected
		}
	}
}
