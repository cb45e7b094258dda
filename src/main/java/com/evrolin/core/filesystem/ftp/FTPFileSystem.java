package com.evrolin.core.filesystem.ftp;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.filesystem.File;
import com.evrolin.core.filesystem.FileSystem;
import com.evrolin.core.filetransfer.util.FTPClient;
import com.evrolin.core.filetransfer.util.FTPTransferUtils;
import com.evrolin.core.filetransfer.util.TransferUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.net.ftp.FTPFile;

/**
 * A {@link FileSystem} over FTP, rooted at the folder of an ftp URL (credentials and port taken from the URL).
 * Listings share one FTP session; each stream has a session of its own, ended when it is closed, so that several threads can use it at
 * once.
 */
public class FTPFileSystem implements FileSystem<File> {

	private final URL url;
	/** the base folder on the server, without trailing "/" */
	private final String base;
	private FTPClient client = null;

	public static FTPFileSystem fromUrl(URL url) {
		return new FTPFileSystem(url);
	}

	private FTPFileSystem(URL url) {
		this.url = url;
		String path = url.getPath();
		this.base = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	private synchronized FTPClient getClient() throws IOException {
		if (client == null || !client.isConnected()) {
			client = FTPTransferUtils.connect(url);
		}
		return client;
	}

	private URL urlOf(String path) throws MalformedURLException {
		return TransferUtils.completeURL(url, path);
	}

	@Override
	public InputStream getInputStream(String path) throws IOException, UnexpectedInputException {
		return new FTPTransferUtils().getFTPInputStream(urlOf(path));
	}

	@Override
	public OutputStream getOutputStream(String path) throws IOException, UnexpectedInputException {
		return new FTPTransferUtils().getFTPOutputStream(urlOf(path), true);
	}

	@Override
	public synchronized File getFile(String path) throws IOException {
		String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		if (trimmed.isEmpty()) {
			return getClient().changeWorkingDirectory(base + "/") ? new File("", "/", 0, false) : null;
		}
		int slash = trimmed.lastIndexOf('/');
		return getChilds(trimmed.substring(0, slash + 1)).get(trimmed.substring(slash + 1));
	}

	@Override
	public synchronized Map<String, File> getChilds(String path) throws IOException {
		String directory = path.endsWith("/") ? path : path + "/";
		Map<String, File> result = new HashMap<String, File>();
		for (FTPFile child : FTPTransferUtils.listChildren(getClient(), base + directory)) {
			String name = child.getName();
			if (child.isDirectory()) {
				result.put(name, new File(name, directory + name + "/", 0, false));
			} else {
				result.put(name, new File(name, directory + name, child.getSize(), true));
			}
		}
		return result;
	}

	/**
	 * @return the ftp URL without the password
	 */
	@Override
	public String getLabel() {
		String login = TransferUtils.getLoginFromUrl(url);
		return TransferUtils.removeCredential(url).toString().replaceFirst("://", "://" + (login == null ? "" : login + "@"));
	}

	@Override
	public synchronized void close() {
		FTPTransferUtils.end(client);
		client = null;
	}
}
