/*
 * Checks rules kept by the mediablock model classes and the plugin factory: how ingest statuses
 * are merged and scanned, how a log record becomes a playout record, when an auditorium counts as
 * in error, how the mock projector and sound plugins loaded by class name answer commands, and how
 * a cue event guards the type of its macro. The tests share no fields; only the factory instance
 * is reached by more than one of them.
 */
package com.evrolin.core.mediablock.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

import com.evrolin.core.AuditoriumError;
import com.evrolin.core.AuditoriumState;
import com.evrolin.core.AuditoriumStatus;
import com.evrolin.core.mediablock.logs.EventSubType;
import com.evrolin.core.mediablock.logs.EventType;
import com.evrolin.core.mediablock.logs.LogRecord;
import com.evrolin.core.mediablock.logs.LogRecordError;
import com.evrolin.core.mediablock.logs.PlayoutLogRecords;
import com.evrolin.core.projector.plugin.mock.ProjectorMock;
import com.evrolin.core.util.TestUtils;
import com.evrolin.core.uuid.UuidManager;

public class ModelRulesTest {

	/**
	 * Every status built here carries exactly one warning, so merging n of them should report n
	 * warnings whatever the other values are.
	 */
	private static IngestStatus status(IngestState state, int percent, int errors) {
		IngestStatus status = new IngestStatus();
		status.setState(state);
		status.setGlobalPercent(percent);
		status.setErrorCount(errors);
		status.setWarningCount(1);
		return status;
	}

	@Test
	public void mergeStatusAddsCountsAveragesPercentAndKeepsTheStrongestState() {
		// Trace: errors 0 + 2 + 1 = 3, warnings 1 + 1 + 1 = 3, percent (100 + 20 + 30) / 3 = 50,
		// and PAUSED wins over both FAILED and COMPLETED.
		IngestStatus merged = IngestStatus.mergeStatus(Arrays.asList(status(IngestState.COMPLETED, 100, 0),
				status(IngestState.FAILED, 20, 2), status(IngestState.PAUSED, 30, 1)));
		assertEquals(IngestState.PAUSED, merged.getState());
		assertEquals(50, merged.getGlobalPercent());
		assertEquals(3, merged.getErrorCount());
		assertEquals(3, merged.getWarningCount());

		// RUNNING must outrank PAUSED and PENDING, and FAILED must outrank COMPLETED; together
		// with the first case these fix the order of precedence the merge keeps.
		assertEquals(IngestState.RUNNING, IngestStatus.mergeStatus(Arrays.asList(status(IngestState.PENDING, 0, 0),
				status(IngestState.RUNNING, 10, 0), status(IngestState.PAUSED, 0, 0))).getState());
		assertEquals(IngestState.FAILED, IngestStatus.mergeStatus(Arrays.asList(status(IngestState.COMPLETED, 0, 0),
				status(IngestState.FAILED, 0, 0))).getState());
		// An empty list gives null rather than a zeroed status, so callers must check the result
		// before using it.
		assertNull(IngestStatus.mergeStatus(Collections.<IngestStatus> emptyList()));
	}

	@Test
	public void oneIngestRunningIsFoundAmongNulls() {
		// A null entry in the list is passed over without an exception, and a null list counts as
		// no ingest running.
		assertTrue(IngestStatus.isOneIngestRunning(Arrays.asList(null, status(IngestState.RUNNING, 0, 0))));
		assertFalse(IngestStatus.isOneIngestRunning(Arrays.asList(status(IngestState.PAUSED, 0, 0))));
		assertFalse(IngestStatus.isOneIngestRunning(null));
	}

	@Test
	public void playoutRecordsAreSortedAndConverted() {
		LogRecord record = new LogRecord();
		record.setCplId(UuidManager.generateUUID());
		record.setEventType(EventType.PLAYOUT);
		record.setEventSubType(EventSubType.CPLStart);
		record.setProjectionDate(new Date(1000L));
		record.setError(LogRecordError.NOERROR);
		// Only some sub-types make a playout record: CPLStart does and CPLCheck does not.
		assertTrue(record.isPlayoutRecord());
		record.setEventSubType(EventSubType.CPLCheck);
		assertFalse(record.isPlayoutRecord());
		record.setEventSubType(EventSubType.CPLEnd);

		// The conversion copies the projection date into the start date and leaves the end date
		// null even for a CPLEnd sub-type, while the CPL id, sub-type and error carry over
		// unchanged.
		PlayoutLogRecords playout = PlayoutLogRecords.convertLogRecord(record);
		assertEquals(record.getCplId(), playout.getCplId());
		assertEquals(EventSubType.CPLEnd, playout.getEventSubType());
		assertEquals(new Date(1000L), playout.getStartProjectionDate());
		assertNull(playout.getEndProjectionDate());
		assertEquals(LogRecordError.NOERROR, playout.getError());
	}

	@Test
	public void auditoriumIsInErrorOnlyWhenUnsetOrErrorWithAnErrorCode() {
		AuditoriumStatus status = new AuditoriumStatus();
		assertTrue(status.isAuditoriumInError());
		assertEquals(AuditoriumState.UNKNOWN, status.getAuditoriumState());
		status.setAuditoriumState(AuditoriumState.ERROR);
		status.setAuditoriumError(AuditoriumError.NO_ERROR);
		// An ERROR state alone is not enough; the error code must also be something other than
		// NO_ERROR.
		assertFalse(status.isAuditoriumInError());
		status.setAuditoriumError(AuditoriumError.CONNECTION_ERROR);
		assertTrue(status.isAuditoriumInError());
		status.setAuditoriumState(AuditoriumState.UNKNOWN);
		// With the state set to UNKNOWN the status is not in error despite the CONNECTION_ERROR
		// code, whereas a freshly built status that reports the same UNKNOWN state is.
		assertFalse(status.isAuditoriumInError());
	}

	@Test
	public void mockPluginsAreLoadedByClassNameAndDriven() throws Exception {
		// The factory builds the mock from its fully qualified name, and the cast checks that it
		// implements the projector plugin interface.
		com.evrolin.core.projector.plugin.IProjectorPlugin projector = (com.evrolin.core.projector.plugin.IProjectorPlugin) GeneralFactory
				.getInstance().getClassByName("com.evrolin.core.projector.plugin.mock.ProjectorMock");
		// Init succeeds with the loopback address, port 0 and null extra arguments, so the mock
		// needs no real device.
		assertTrue(projector.init("127.0.0.1", 0, null, null));
		assertTrue(projector.setFormat("1.85"));
		// "4:3" is refused while "1.85" is taken, and the status then reports the format that was
		// accepted.
		assertFalse(projector.setFormat("4:3"));
		assertTrue(projector.openShutterDowser());
		assertEquals("1.85", projector.getProjectorStatus().getCurrentFormat());
		assertTrue(projector.getProjectorStatus().isDowserOpen());
		ProjectorMock longOn = new ProjectorMock();
		// The private start time is moved back by reflection to 30 × 24 × 60 × 60 × 1000 ms ago.
		TestUtils.setPrivateField(ProjectorMock.class, longOn, "dateProjectorOn",
				new Date(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000));
		// Expected lamp hours are a base of 700 plus the 720 hours elapsed, 1420 in all.
		assertEquals(700 + 30 * 24, longOn.getXenonHoursUsed());

		com.evrolin.core.sound.plugin.ISoundProcessorPlugin sound = (com.evrolin.core.sound.plugin.ISoundProcessorPlugin) GeneralFactory
				.getInstance().getClassByName("com.evrolin.core.sound.mock.MockSoundPlugin");
		assertTrue(sound.init("127.0.0.1", 0, null, null));
		assertTrue(sound.setFaderLevel(70));
		// A fader level of 101 is refused, 70 is taken and then reported back by the status.
		assertFalse(sound.setFaderLevel(101));
		assertTrue(sound.setAudioFormat("Dolby SR"));
		// The refused format leaves the earlier "Dolby SR" in place, as the last assertion shows.
		assertFalse(sound.setAudioFormat("Stereo"));
		assertEquals(70, sound.getProcessorStatus().getFaderLevel());
		assertEquals("Dolby SR", sound.getAudioFormat());
	}

	@Test
	public void cueEventsAndSchedulesStayUsable() {
		SPLParameterizableCueEvent volume = new SPLParameterizableCueEvent();
		ParameterizableMacroInfos level = new ParameterizableMacroInfos();
		volume.setMacro(level);
		// setMacro must reject a plain MacroInfos with InvalidParameterException and keep the
		// parameterizable macro set before, checked by identity.
		try {
			volume.setMacro(new MacroInfos());
			fail("a plain macro is taken");
		} catch (InvalidParameterException e) {
			assertSame(level, volume.getMacro());
		}
		// toString on an empty ScheduleInfos must not fail on its null SPL id and prints it as
		// "null".
		assertTrue(new ScheduleInfos().toString().contains("spl id: null"));
	}

	/**
	 * An unknown class name surfaces as ClassNotFoundException from the factory instead of a null
	 * result.
	 */
	@Test(expected = ClassNotFoundException.class)
	public void unknownPluginClassIsRefused() throws Exception {
		GeneralFactory.getInstance().getClassByName("com.evrolin.core.NoSuchPlugin");
	}
}
