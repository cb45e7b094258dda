/*
 * Tests the synchronization program end to end against a copy of the test library served by an
 * embedded FTP server. The tests cover the console entry point's printed report, a local file
 * system's errors on paths it cannot open, the report tree and counts from a synchronizer run
 * twice, a size error on a truncated MXF, and the parsing of a log request. Each test copies the
 * library into its own temporary folder, so a change such as overwriting sound2.mxf stays inside
 * that test.
 */
package com.evrolin.core.synchronization.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrolin.core.EmbeddedFtpServer;
import com.evrolin.core.filesystem.ftp.FTPFileSystem;
import com.evrolin.core.filesystem.local.LocalFileSystem;
import com.evrolin.core.reporting.parsing.LogRequestInfo;
import com.evrolin.core.smpte.parsing.ParsersTest;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.impl.report.SynchronizationReport;
import com.evrolin.core.synchronization.parser.impl.AssetMapParser;
import com.evrolin.core.synchronization.parser.impl.CPLParser;
import com.evrolin.core.synchronization.parser.impl.DCPParser;
import com.evrolin.core.synchronization.parser.impl.KDMParser;
import com.evrolin.core.synchronization.parser.impl.MediavisionLogRequestParser;
import com.evrolin.core.synchronization.parser.impl.PKLParser;
import com.evrolin.core.util.DateUtils;
import com.evrolin.core.uuid.Uuid;

public class SynchronizerMainTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards, so every test
	 * starts from an unmodified copy of the library.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The folder name is fixed and newFolder fails when the folder already exists, so each test
	 * may call this only once.
	 */
	private File library() throws Exception {
		File library = temp.newFolder("library");
		FileUtils.copyDirectory(ParsersTest.resource("/library"), library);
		return library;
	}

	@Test
	public void consoleProgramReportsTheLibraryOfAnFtpServer() throws Exception {
		File library = library();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The real console is kept so the finally block can restore it even when main throws;
		// without that, later tests would print into this buffer.
		PrintStream console = System.out;
		try (EmbeddedFtpServer server = new EmbeddedFtpServer(library)) {
			// Autoflush is on and the encoding is UTF-8, matching how the buffer is decoded after
			// the run.
			System.setOut(new PrintStream(out, true, "UTF-8"));
			// The source is the server's root URL; the second argument is passed as it stands.
			SynchronizerMain.main(new String[] { server.url("/").toString(), "3" });
		} finally {
			System.setOut(console);
		}
		String report = out.toString("UTF-8");
		// The source line must name the user and the loopback host, while the password must appear
		// nowhere in the output.
		assertTrue(report, report.contains("Source : ftp://" + EmbeddedFtpServer.USER + "@127.0.0.1:"));
		assertTrue(report, !report.contains(EmbeddedFtpServer.PASSWORD));
		// The trailing newline makes the match exact: "Errors : 0" followed by another digit would
		// not pass.
		assertTrue(report, report.contains("Errors : 0\n"));
		assertTrue(report, report.contains("  - DCP : 1\n"));
		assertTrue(report, report.contains("  - KDM : 1\n"));
		assertTrue(report, report.contains("DemoFilm_FTR"));
		assertTrue(report, report.contains("notes.txt"));
	}

	@Test
	public void localFileSystemReportsWhatItCannotOpen() throws Exception {
		File folder = temp.newFolder("local");
		Files.write(new File(folder, "notes.txt").toPath(), "notes".getBytes("UTF-8"));
		LocalFileSystem local = new LocalFileSystem(folder.getPath());
		// The listing of the root holds only the one file written just above.
		assertEquals(1, local.getChilds("/").size());
		// Each call must throw IOException: reading a missing file, writing under a missing
		// folder, and listing the children of a plain file. Any other exception type escapes and
		// fails the test, and a normal return reaches fail, whose AssertionError this catch does
		// not take.
		for (Callable<?> call : Arrays.<Callable<?>> asList(() -> local.getInputStream("/missing.txt"),
				() -> local.getOutputStream("/missing/notes.txt"), () -> local.getChilds("/notes.txt"))) {
			try {
				call.call();
				fail("a file that cannot be opened gives no error");
			} catch (IOException e) {
				// expected
			}
		}
	}

	/**
	 * Builds a synchronizer over the FTP source with the same five parsers, each registered with
	 * the same SynchronizerMain instance. The first report is dropped, so the assertions check
	 * what a second run over the same source reports. The try block closes the file system before
	 * the server, in reverse order.
	 */
	private SynchronizationReport synchronize(File library) throws Exception {
		try (EmbeddedFtpServer server = new EmbeddedFtpServer(library);
				FTPFileSystem source = FTPFileSystem.fromUrl(server.url("/"))) {
			SynchronizerMain main = new SynchronizerMain();
			Synchronizer<?> synchronizer = Synchronizer.create(source, 2);
			synchronizer.addParser(new DCPParser(), main);
			synchronizer.addParser(new AssetMapParser(), main);
			synchronizer.addParser(new CPLParser(), main);
			synchronizer.addParser(new KDMParser(), main);
			synchronizer.addParser(new PKLParser(), main);
			synchronizer.synchronize();
			// the same synchronizer runs again
			return synchronizer.synchronize();
		}
	}

	@Test
	public void reportGroupsTheDcpFilesAndCountsTheContent() throws Exception {
		// Each of these assertions reads the report of the second run.
		SynchronizationReport report = synchronize(library());
		Map<ParserFileType, Integer> counts = report.getContentCounts();
		assertEquals(Integer.valueOf(1), counts.get(ParserFileType.DCP));
		assertEquals(Integer.valueOf(1), counts.get(ParserFileType.KDM));
		assertEquals(0, report.getErrorCount());
		// Only the DCP forms a group; the KDM is counted but is not part of it.
		assertEquals(1, report.getGroups().size());
		assertEquals(ParserFileType.DCP, report.getGroups().iterator().next().getCode());
		// The tree mirrors the folders: the DCP folder holds seven entries, and the CPL file name
		// is built from the test CPL id.
		SynchronizationReport.Tree dcp = report.getRoot().getChildren().get("DemoFilm_FTR");
		assertEquals(7, dcp.getChildren().size());
		assertEquals(ParserFileType.CPL, dcp.getChildren().get("CPL_" + ParsersTest.CPL_ID + ".xml").getData().getCode());
		// The KDM sits at the root of the tree, beside the DCP folder rather than inside it.
		assertEquals(ParserFileType.KDM, report.getRoot().getChildren().get("KDM_DemoFilm.xml").getData().getCode());
	}

	@Test
	public void anMxfOfTheWrongSizeIsAnError() throws Exception {
		File library = library();
		// Ten zero bytes replace the sound file, so its size no longer matches the expected one.
		Files.write(new File(library, "DemoFilm_FTR/sound2.mxf").toPath(), new byte[10]);
		SynchronizationReport report = synchronize(library);
		assertEquals(1, report.getErrorCount());
		// With an error count of one, the first error is the only one.
		String error = report.getErrors().values().iterator().next().getData().getError().getMessage();
		assertTrue(error, error.contains("Incorrect file size for 1 file : sound2.mxf"));
		// A DCP with an error is not counted at all: the map has no DCP key, so get gives null
		// rather than 0.
		assertEquals(null, report.getContentCounts().get(ParserFileType.DCP));
	}

	@Test
	public void mediavisionLogRequestGivesContentsAndCinemaDays() throws Exception {
		LogRequestInfo request;
		try (FileInputStream in = new FileInputStream(ParsersTest.resource("/samples/logrequest.xml"))) {
			// The stream is closed by the try block once the parser returns.
			request = new MediavisionLogRequestParser().parse(in);
		}
		// Requested contents are keyed by the Uuid of each CPL and map to its title; there are two
		// such entries.
		assertEquals("Demo Film", request.getRequestedContents().get(Uuid.getUuidFromUrn(ParsersTest.CPL_ID)));
		assertEquals(2, request.getRequestedContents().size());
		// The format uses the JVM's default time zone.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
		// A "0" is put before the hour, so the expected text fits the pattern only while the
		// constant is a single digit; for example, 6 would give "06:00".
		assertEquals(format.parse("2024-02-01 0" + DateUtils.CINEMA_DAY_START_HOUR + ":00"), request.getNotValidBefore());
		assertEquals(format.parse("2024-02-08 0" + DateUtils.CINEMA_DAY_START_HOUR + ":00"), request.getNotValidAfter());
		// The raw XML of the request is kept alongside the parsed values.
		assertTrue(request.getXmlContent().contains("<LogPlaylist"));
	}
}
