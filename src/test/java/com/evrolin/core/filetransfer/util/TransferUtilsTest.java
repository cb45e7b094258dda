package com.evrolin.core.filetransfer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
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
		new Random(7).nextBytes(binary);
		new File(tree, "sub/deeper").mkdirs();
		Files.write(new File(tree, "a.bin").toPath(), binary);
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
		TransferUtils.copyDirectory(remoteTree, new URL(back.toURI().toURL() + "/"));
		assertSameTree(tree, back);

		URL remoteFile = TransferUtils.completeURL(remote, "tree/a.bin");
		assertEquals(70000 + 12, TransferUtils.calculateSize(remoteTree));
		assertEquals(70000, TransferUtils.calculateSize(remoteFile));
		assertTrue(TransferUtils.isDirectory(TransferUtils.completeURL(remote, "tree/sub")));
		assertFalse(TransferUtils.isDirectory(remoteFile));
		try {
			TransferUtils.copyFile(new File(tree, "a.bin").toURI().toURL(), remoteFile);
			fail("an existing file is overwritten");
		} catch (UnexpectedInputException e) {
			// expected
		}
		TransferUtils.copyFile(new File(tree, "sub/deeper/b.txt").toURI().toURL(), remoteFile, true);
		assertEquals("line\r\nother\n", TransferUtils.getStringContentFromUrl(remoteFile));

		URL made = TransferUtils.completeURL(remote, "made/inner/");
		TransferUtils.createDirectory(made);
		assertTrue(TransferUtils.isDirectory(made));
		try {
			TransferUtils.createDirectory(made);
			fail("an existing folder is created again");
		} catch (UnexpectedInputException e) {
			// expected
		}

		assertTrue(TransferUtils.rename(remoteFile, "c.bin"));
		assertRefused("a renamed file is still there", remoteFile);
		assertEquals(12, TransferUtils.calculateSize(TransferUtils.completeURL(remote, "tree/c.bin")));
		assertTrue(TransferUtils.rename(TransferUtils.completeURL(remote, "made/inner/"), "renamed"));
		assertTrue(TransferUtils.isDirectory(TransferUtils.completeURL(remote, "made/renamed/")));

		assertTrue(TransferUtils.delete(remoteTree));
		assertRefused("a deleted folder is still there", remoteTree);
	}

	@Test
	public void filesAndFoldersGoToAnFtpServerAndBack() throws Exception {
		File served = temp.newFolder("served");
		try (EmbeddedFtpServer server = new EmbeddedFtpServer(served)) {
			roundTrip(temp.newFolder("local"), server.url("/"));
			// a stream closed after disconnect()
			Files.write(new File(served, "late.txt").toPath(), "late".getBytes("UTF-8"));
			TransferUtils transfer = new TransferUtils();
			InputStream in = transfer.getInputStream(server.url("/late.txt"));
			assertEquals('l', in.read());
			transfer.disconnect();
			in.close();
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
			TransferUtils.copyFTPDirectoryWithFXP(source.url("/dcp/tree/"), destination.url("/dcp/tree/"));
			assertSameTree(tree, new File(second, "dcp/tree"));

			new File(first, "single.bin").createNewFile();
			Files.write(new File(first, "single.bin").toPath(), new byte[] { 0, 13, 10, (byte) 0xff });
			TransferUtils.copyFTPFileWithFXP(source.url("/single.bin"), destination.url("/single.bin"));
			assertArrayEquals(new byte[] { 0, 13, 10, (byte) 0xff }, Files.readAllBytes(new File(second, "single.bin").toPath()));
			try {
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
		File root = new File(extracted, "tree").isDirectory() ? new File(extracted, "tree") : extracted;
		assertSameTree(tree, root);
		try {
			ZipUtils.compress(tree.toURI().toURL(), zip.toURI().toURL());
			fail("an existing zip is overwritten");
		} catch (UnexpectedInputException e) {
			// expected
		}
		// the level reaches the archive
		File text = temp.newFile("text.txt");
		Files.write(text.toPath(), String.join("", Collections.nCopies(2000, "line of text\n")).getBytes("UTF-8"));
		File stored = new File(temp.getRoot(), "stored.zip");
		File best = new File(temp.getRoot(), "best.zip");
		ZipUtils.compress(text.toURI().toURL(), stored.toURI().toURL(), Deflater.NO_COMPRESSION);
		ZipUtils.compress(text.toURI().toURL(), best.toURI().toURL(), Deflater.BEST_COMPRESSION);
		assertTrue(stored.length() > text.length());
		assertTrue(best.length() < text.length() / 10);
	}

	@Test
	public void sha1OfAFileIsBase64Encoded() throws Exception {
		File file = temp.newFile("abc.txt");
		Files.write(file.toPath(), "abc".getBytes("US-ASCII"));
		assertEquals("qZk+NkcGgWq6PiVxeFDCbJzQ2J0=", FileTransferUtils.getSha1Hash(file.getPath()));
	}
}
