/*
 * Exercises TransferUtils and ZipUtils against local folders, an embedded FTP server, an smbd
 * share and transfers between two FTP servers. Shared helpers build a fixed tree of one binary and
 * one text file, compare two trees byte for byte, and run one round trip of copy, size, list,
 * create, rename and delete that the FTP and the Samba tests both reuse. Other tests cover an
 * unsupported scheme, zip levels and truncated output, paths with spaces, stream bookkeeping, open
 * file descriptors after failures and the SHA-1 helper.
 */
package com.evrolin.core.filetransfer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.Random;
import java.util.zip.Deflater;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.evrolin.core.EmbeddedFtpServer;
import com.evrolin.core.EmbeddedSamba;
import com.evrolin.core.exception.UnexpectedInputException;

public class TransferUtilsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Makes a folder holding a binary file and a text file two folders deeper.
	 */
	static File makeTree(File parent) throws IOException {
		File tree = new File(parent, "tree");
		byte[] binary = new byte[70000];
		// A fixed seed gives the same 70000 bytes on every run, and that size is what the size
		// checks expect.
		new Random(7).nextBytes(binary);
		new File(tree, "sub/deeper").mkdirs();
		Files.write(new File(tree, "a.bin").toPath(), binary);
		// The text mixes CRLF and LF endings, so any transfer that converts line endings changes
		// the bytes and fails the comparison.
		Files.write(new File(tree, "sub/deeper/b.txt").toPath(), "line\r\nother\n".getBytes("UTF-8"));
		return tree;
	}

	static void assertSameTree(File expected, File actual) throws IOException {
		assertArrayEquals(Files.readAllBytes(new File(expected, "a.bin").toPath()),
				Files.readAllBytes(new File(actual, "a.bin").toPath()));
		assertArrayEquals(Files.readAllBytes(new File(expected, "sub/deeper/b.txt").toPath()),
				Files.readAllBytes(new File(actual, "sub/deeper/b.txt").toPath()));
	}

	static void assertRefused(String message, URL url) throws IOException {
		try {
			// Only UnexpectedInputException counts as a refusal; isDirectory is used as a probe
			// for whether the URL still names anything.
			TransferUtils.isDirectory(url);
			fail(message);
		} catch (UnexpectedInputException e) {
			// expected
		}
	}

	/**
	 * Copies a tree to the remote folder and back, then sizes, lists, creates, renames and deletes there.
	 */
	static void roundTrip(File local, URL remote) throws Exception {
		File tree = makeTree(local);
		URL remoteTree = TransferUtils.completeURL(remote, "tree/");
		TransferUtils.copyDirectory(tree.toURI().toURL(), remoteTree);
		File back = new File(local, "back");
		// The trailing slash is added by hand because a File URI of a folder that does not exist
		// yet has none, and the slash marks the destination as a folder.
		TransferUtils.copyDirectory(remoteTree, new URL(back.toURI().toURL() + "/"));
		assertSameTree(tree, back);

		URL remoteFile = TransferUtils.completeURL(remote, "tree/a.bin");
		assertEquals(70000 + 12, TransferUtils.calculateSize(remoteTree));
		assertEquals(70000, TransferUtils.calculateSize(remoteFile));
		assertTrue(TransferUtils.isDirectory(TransferUtils.completeURL(remote, "tree/sub")));
		assertFalse(TransferUtils.isDirectory(remoteFile));
		try {
			// Without the overwrite flag copyFile refuses a target that already exists.
			TransferUtils.copyFile(new File(tree, "a.bin").toURI().toURL(), remoteFile);
			fail("an existing file is overwritten");
		} catch (UnexpectedInputException e) {
			// expected
		}
		// With the flag set to true the 12-byte text replaces the binary, which the string read
		// back confirms.
		TransferUtils.copyFile(new File(tree, "sub/deeper/b.txt").toURI().toURL(), remoteFile, true);
		assertEquals("line\r\nother\n", TransferUtils.getStringContentFromUrl(remoteFile));

		URL made = TransferUtils.completeURL(remote, "made/made/");
		// Two missing levels are made in one call, so createDirectory must create missing parents.
		TransferUtils.createDirectory(made);
		assertTrue(TransferUtils.isDirectory(made));
		try {
			TransferUtils.createDirectory(made);
			fail("an existing folder is created again");
		} catch (UnexpectedInputException e) {
			// expected
		}

		// rename takes a bare new name and keeps the parent folder, so tree/a.bin becomes
		// tree/c.bin, the 12-byte file written above.
		assertTrue(TransferUtils.rename(remoteFile, "c.bin"));
		assertRefused("a renamed file is still there", remoteFile);
		assertEquals(12, TransferUtils.calculateSize(TransferUtils.completeURL(remote, "tree/c.bin")));
		// A folder is renamed through a URL with a trailing slash, and only its last segment
		// changes.
		assertTrue(TransferUtils.rename(TransferUtils.completeURL(remote, "made/made/"), "renamed"));
		assertTrue(TransferUtils.isDirectory(TransferUtils.completeURL(remote, "made/renamed/")));

		// delete must remove a folder that still holds files and sub-folders.
		assertTrue(TransferUtils.delete(remoteTree));
		assertRefused("a deleted folder is still there", remoteTree);
	}

	@Test
	public void filesAndFoldersGoToAnFtpServerAndBack() throws Exception {
		File served = temp.newFolder("served");
		try (EmbeddedFtpServer server = new EmbeddedFtpServer(served)) {
			roundTrip(temp.newFolder("local"), server.url("/"));
			// Only the first colon of the user info separates user and password, so a password
			// holding a colon comes back whole.
			assertEquals("se:cret", TransferUtils.getPasswordFromUrl(new URL("ftp://tms:se:cret@127.0.0.1/")));
			// a stream closed after disconnect()
			Files.write(new File(served, "late.txt").toPath(), "late".getBytes("UTF-8"));
			// The instance disconnects while its stream is still open; the later close must not
			// throw.
			TransferUtils transfer = new TransferUtils();
			InputStream in = transfer.getInputStream(server.url("/late.txt"));
			assertEquals('l', in.read());
			transfer.disconnect();
			in.close();
			// These checks look at the served folder on disk, so they confirm the round trip's
			// rename and delete reached the server.
			assertTrue(new File(served, "made/renamed").isDirectory());
			assertFalse(new File(served, "tree").exists());
		}
	}

	@Test
	public void filesAndFoldersGoToASambaShareAndBack() throws Exception {
		try (EmbeddedSamba samba = new EmbeddedSamba(temp.newFolder("samba"))) {
			roundTrip(temp.newFolder("local"), samba.url("/"));
			assertTrue(new File(samba.share, "made/renamed").isDirectory());
			assertFalse(new File(samba.share, "tree").exists());
		}
	}

	@Test
	public void fxpCopiesANestedFolderBetweenTwoServers() throws Exception {
		File first = temp.newFolder("first");
		File second = temp.newFolder("second");
		File tree = makeTree(new File(first, "dcp"));
		try (EmbeddedFtpServer source = new EmbeddedFtpServer(first);
				EmbeddedFtpServer destination = new EmbeddedFtpServer(second)) {
			// The destination folder is empty, so the copy must create dcp/tree and its
			// sub-folders there.
			TransferUtils.copyFTPDirectoryWithFXP(source.url("/dcp/tree/"), destination.url("/dcp/tree/"));
			assertSameTree(tree, new File(second, "dcp/tree"));

			new File(first, "single.bin").createNewFile();
			// The bytes include CR, LF and 0xff, so a text-mode transfer would alter them.
			Files.write(new File(first, "single.bin").toPath(), new byte[] { 0, 13, 10, (byte) 0xff });
			TransferUtils.copyFTPFileWithFXP(source.url("/single.bin"), destination.url("/single.bin"));
			assertArrayEquals(new byte[] { 0, 13, 10, (byte) 0xff }, Files.readAllBytes(new File(second, "single.bin").toPath()));
			// a folder stands where the file should go
			new File(second, "busy.bin").mkdir();
			Files.write(new File(first, "busy.bin").toPath(), new byte[] { 1 });
			try {
				// A transfer the destination refuses must surface as IOException instead of a
				// silent return.
				TransferUtils.copyFTPFileWithFXP(source.url("/busy.bin"), destination.url("/busy.bin"));
				fail("a refused transfer is shown as done");
			} catch (IOException e) {
				// expected
			}
			try {
				// A folder URL given to the file copy is refused with UnexpectedInputException.
				TransferUtils.copyFTPFileWithFXP(source.url("/dcp/"), destination.url("/dcp/"));
				fail("a folder is copied as a file");
			} catch (UnexpectedInputException e) {
				// expected
			}
		}
	}

	@Test
	public void unknownSchemeIsNotSupported() throws Exception {
		try {
			TransferUtils.calculateSize(new URL("http://127.0.0.1/file"));
			fail("http is supported");
		} catch (UnexpectedInputException e) {
			// The refusal is recognised by the start of its message.
			assertTrue(e.getMessage().startsWith("Protocol not supported"));
		}
	}

	@Test
	public void zipCompressesAndExtractsAFolder() throws Exception {
		File tree = makeTree(temp.newFolder("zip"));
		File zip = new File(temp.getRoot(), "tree.zip");
		ZipUtils.compress(tree.toURI().toURL(), zip.toURI().toURL());
		assertTrue(zip.length() > 0);
		File extracted = new File(temp.getRoot(), "extracted");
		ZipUtils.extract(zip.toURI().toURL(), extracted.toURI().toURL());
		// Entries may be stored under the folder's name or at the archive root, so the extracted
		// tree is looked for in both places.
		File root = new File(extracted, "tree").isDirectory() ? new File(extracted, "tree") : extracted;
		assertSameTree(tree, root);
		try {
			// compress refuses an archive that already exists.
			ZipUtils.compress(tree.toURI().toURL(), zip.toURI().toURL());
			fail("an existing zip is overwritten");
		} catch (UnexpectedInputException e) {
			// expected
		}
		// a URL that names a path with a space is refused, not taken as done
		File spacedZip = new File(temp.getRoot(), "my tree.zip");
		Files.copy(zip.toPath(), spacedZip.toPath());
		try {
			// new URL with a raw path keeps the space unencoded, unlike File.toURI, which writes
			// it as %20.
			ZipUtils.extract(new URL("file", null, spacedZip.getPath()), new URL("file", null, temp.getRoot() + "/out/"));
			fail("nothing is extracted and that is shown as done");
		} catch (UnexpectedInputException e) {
			// expected
		}
		try {
			ZipUtils.compress(new URL("file", null, makeTree(temp.newFolder("my folder")).getPath()),
					new URL("file", null, temp.getRoot() + "/spaced.zip"));
			fail("nothing is compressed and that is shown as done");
		} catch (UnexpectedInputException e) {
			// expected
		}
		// the level reaches the archive
		File text = temp.newFile("text.txt");
		// 2000 copies of a 13-character line give 26000 bytes of repetitive text, so stored output
		// exceeds it by the zip headers while best compression must fall below 2600 bytes.
		Files.write(text.toPath(), String.join("", Collections.nCopies(2000, "line of text\n")).getBytes("UTF-8"));
		File stored = new File(temp.getRoot(), "stored.zip");
		File best = new File(temp.getRoot(), "best.zip");
		ZipUtils.compress(text.toURI().toURL(), stored.toURI().toURL(), Deflater.NO_COMPRESSION);
		ZipUtils.compress(text.toURI().toURL(), best.toURI().toURL(), Deflater.BEST_COMPRESSION);
		assertTrue(stored.length() > text.length());
		assertTrue(best.length() < text.length() / 10);
	}

	/**
	 * A disk that takes so many bytes, then is full.
	 */
	static class FullDisk extends OutputStream {
		private int room;

		FullDisk(int room) {
			this.room = room;
		}

		@Override
		public void write(int b) throws IOException {
			// room counts down per byte, so exactly room bytes are accepted and the next one
			// throws; the inherited array writes go through this method one byte at a time.
			if (room-- <= 0) {
				throw new IOException("disk full");
			}
		}
	}

	@Test
	public void aZipThatCannotBeWrittenWholeIsAnError() throws Exception {
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		// A first run into memory measures the full archive size for the same entry and options.
		ZipUtils.compress(Collections.singletonMap("a.txt", (InputStream) new ByteArrayInputStream("abc".getBytes("UTF-8"))),
				whole, Deflater.DEFAULT_COMPRESSION, true, true);
		// full in the entry's data, then in the archive's directory
		for (int room : new int[] { 40, whole.size() - 1 }) {
			try {
				// At whole.size() - 1 only the archive's last byte is refused, so even a failure
				// at the very end must throw IOException.
				ZipUtils.compress(Collections.singletonMap("a.txt", (InputStream) new ByteArrayInputStream("abc".getBytes("UTF-8"))),
						new FullDisk(room), Deflater.DEFAULT_COMPRESSION, true, true);
				fail("a zip cut at " + room + " bytes is shown as written");
			} catch (IOException e) {
				// expected
			}
		}
	}

	@Test
	public void localFoldersWithSpacesAreCopiedSizedAndDeleted() throws Exception {
		// Names hold spaces and a non-ASCII letter, and the URLs are built raw with new URL, so
		// the spaces stay unencoded.
		File tree = new File(temp.newFolder("local"), "Demo Film");
		new File(tree, "reel 1").mkdirs();
		Files.write(new File(tree, "reel 1/pic é.mxf").toPath(), "picture".getBytes("UTF-8"));
		URL copy = new URL("file", null, temp.getRoot() + "/copy of/");
		TransferUtils.copyDirectory(new URL("file", null, tree.getPath() + "/"), copy);
		assertEquals("picture", new String(Files.readAllBytes(new File(temp.getRoot(), "copy of/reel 1/pic é.mxf").toPath()), "UTF-8"));
		// 7 is the byte length of picture, the only file in the copy.
		assertEquals(7, TransferUtils.calculateSize(copy));
		assertTrue(TransferUtils.delete(copy));
		assertFalse(new File(temp.getRoot(), "copy of").exists());
	}

	@Test
	public void deletingAFileClosesOnlyItsOwnStreams() throws Exception {
		File folder = temp.newFolder("streams");
		URL partURL = new File(folder, "b.txt.part").toURI().toURL();
		// A stream stays open on b.txt.part while b.txt, a prefix of that name, is deleted; the
		// part stream must still write afterwards.
		OutputStream part = new TransferUtils().getOutputStream(partURL);
		File b = new File(folder, "b.txt");
		Files.write(b.toPath(), "b".getBytes("UTF-8"));
		assertTrue(TransferUtils.delete(b.toURI().toURL()));
		part.write("still open".getBytes("UTF-8"));
		part.close();
		assertEquals("still open", new String(Files.readAllBytes(new File(folder, "b.txt.part").toPath()), "UTF-8"));

		// a closed stream is no longer kept
		TransferUtils.copyFile(b.toPath().resolveSibling("b.txt.part").toUri().toURL(), new File(folder, "c.txt").toURI().toURL());
		// The private static map outputstreams is read by reflection; after a copy has closed its
		// streams the map must be empty.
		Field streams = TransferUtils.class.getDeclaredField("outputstreams");
		streams.setAccessible(true);
		assertTrue(((Map<?, ?>) streams.get(null)).isEmpty());
	}

	private static int openFiles() {
		// Counts this process's open file descriptors through /proc, so the test needs Linux.
		return new File("/proc/self/fd").list().length;
	}

	@Test
	public void failedCopiesAndZipsLeaveNoFileOpen() throws Exception {
		File file = temp.newFile("source.txt");
		File empty = temp.newFolder("empty");
		// The count is taken before the failing calls and compared after them, so any stream a
		// failed copy or zip leaves open raises it.
		int before = openFiles();
		try {
			TransferUtils.copyFile(file.toURI().toURL(), new URL("http://127.0.0.1/target.txt"));
			fail("http is a destination");
		} catch (UnexpectedInputException e) {
			// expected
		}
		try {
			// An empty folder has nothing to archive and is refused.
			ZipUtils.compress(empty.toURI().toURL(), new File(temp.getRoot(), "empty.zip").toURI().toURL());
			fail("an empty folder is zipped");
		} catch (UnexpectedInputException e) {
			// expected
		}
		assertEquals(before, openFiles());
	}

	@Test
	public void sha1OfAFileIsBase64Encoded() throws Exception {
		File file = temp.newFile("abc.txt");
		Files.write(file.toPath(), "abc".getBytes("US-ASCII"));
		// The expected text is the Base64 form of the 20-byte SHA-1 digest of the three ASCII
		// bytes, not a hexadecimal form.
		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", FileTransferUtils.getSha1Hash(file.getPath()));
	}
}
