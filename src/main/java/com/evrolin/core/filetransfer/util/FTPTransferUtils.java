package com.evrolin.core.filetransfer.util;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.util.Pair;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.log4j.Logger;

/**
 * The FTP counterpart of {@link FileTransferUtils} and {@link CIFSTransferUtils}.
 * An instance holds the FTP session of one stream; the static methods open a session of their own.
 */
public class FTPTransferUtils {

	/**
	 * A simple logger
	 */
	private static Logger logger = Logger.getLogger(FTPTransferUtils.class);

	/** Buffer size of the FTP data connections */
	private static final int BUFFER_SIZE = 51200;

	private FTPClient ftpClient = null;

	/**
	 * Connects and logs in to the server of the URL (credentials and port taken from the URL),
	 * in binary type and passive mode.
	 * 
	 * @param ftpURL The URL of the FTP server
	 * @return the connected client
	 * @throws IOException If the connection or the login is refused
	 */
	public static FTPClient connect(URL ftpURL) throws IOException {
		String host = ftpURL.getHost();
		int port = TransferUtils.calculatePort(ftpURL);
		Pair<String, String> credentials = TransferUtils.getCredential(ftpURL);
		logger.debug("[connect] to " + host + " with port : " + port);

		FTPClient client = new FTPClient();
		client.setBufferSize(BUFFER_SIZE);
		try {
			client.connect(host, port);
			if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
				throw new IOException("The FTP server refused the connection: " + client.getReplyString());
			}
			if (credentials != null && !client.login(credentials.getFirst(), credentials.getSecond())) {
				throw new IOException("FTP server refused the login: " + client.getReplyString());
			}
			client.setFileType(FTP.BINARY_FILE_TYPE);
			client.enterLocalPassiveMode();
			return client;
		} catch (IOException e) {
			end(client);
			throw e;
		}
	}

	/**
	 * Logs out and disconnects the client, ignoring errors.
	 */
	public static void end(FTPClient client) {
		if (client != null && client.isConnected()) {
			try {
				client.logout();
			} catch (IOException e) {
				logger.debug("logout failed", e);
			}
			try {
				client.disconnect();
			} catch (IOException e) {
				logger.debug("disconnect failed", e);
			}
		}
	}

	/**
	 * @return the decoded path of the URL
	 */
	private static String pathOf(URL url) throws UnsupportedEncodingException {
		String path = URLDecoder.decode(url.getPath().replace("+", "%2B"), "UTF-8");
		return path.isEmpty() ? "/" : path;
	}

	/**
	 * @return the entry of the path, or null where nothing exists there; a directory gives an entry of directory type
	 */
	private static FTPFile getEntry(FTPClient client, String path) throws IOException {
		String current = client.printWorkingDirectory();
		if (client.changeWorkingDirectory(path)) {
			client.changeWorkingDirectory(current);
			FTPFile directory = new FTPFile();
			directory.setType(FTPFile.DIRECTORY_TYPE);
			return directory;
		}
		FTPFile[] files = client.listFiles(path);
		if (files != null && files.length == 1 && files[0].isFile()) {
			return files[0];
		}
		return null;
	}

	private static FTPFile getExistingEntry(FTPClient client, URL url) throws IOException, UnexpectedInputException {
		FTPFile entry = getEntry(client, pathOf(url));
		if (entry == null) {
			throw new UnexpectedInputException("URL doesn't exist : " + TransferUtils.removeCredential(url));
		}
		return entry;
	}

	/**
	 * @return the files and folders in the directory, without "." and ".."
	 */
	public static List<FTPFile> listChildren(FTPClient client, String directory) throws IOException {
		List<FTPFile> children = new ArrayList<FTPFile>();
		FTPFile[] files = client.listFiles(directory);
		for (FTPFile file : files == null ? new FTPFile[0] : files) {
			if (file != null && !file.getName().equals(".") && !file.getName().equals("..")) {
				children.add(file);
			}
		}
		return children;
	}

	/**
	 * Opens a stream on the file of the URL. Its close() completes the transfer and ends the FTP session.
	 * 
	 * @throws UnexpectedInputException If the URL is not an existing file
	 */
	public InputStream getFTPInputStream(URL url) throws IOException, UnexpectedInputException {
		final FTPClient client = connect(url);
		ftpClient = client;
		try {
			String path = pathOf(url);
			FTPFile entry = getEntry(client, path);
			if (entry == null || !entry.isFile()) {
				throw new UnexpectedInputException("The given URL does not represent an existing file");
			}
			InputStream input = client.retrieveFileStream(path);
			if (input == null) {
				throw new IOException("Cannot read " + path + ": " + client.getReplyString());
			}
			return new FilterInputStream(input) {
				private boolean closed = false;

				@Override
				public void close() throws IOException {
					if (!closed) {
						closed = true;
						try {
							super.close();
							if (client.isConnected()) {
								client.completePendingCommand();
							}
						} finally {
							end(client);
						}
					}
				}
			};
		} catch (IOException | UnexpectedInputException e) {
			disconnect();
			throw e;
		}
	}

	/**
	 * Opens a stream to a new file at the URL, creating its folders. 
	 * 
	 * @throws UnexpectedInputException If the file already exists
	 */
	public OutputStream getFTPOutputStream(URL url) throws IOException, UnexpectedInputException {
		return getFTPOutputStream(url, false);
	}

	/**
	 * Opens a stream to the file at the URL, creating its folders. Its close() completes the transfer and ends
	 * the FTP session.
	 * 
	 * @param overwrite Whether an existing file may be overwritten
	 * @throws UnexpectedInputException If the file exists and overwrite is disabled
	 */
	public OutputStream getFTPOutputStream(URL url, boolean overwrite) throws IOException, UnexpectedInputException {
		final FTPClient client = connect(url);
		ftpClient = client;
		try {
			String path = pathOf(url);
			if (getEntry(client, path) != null) {
				if (!overwrite) {
					throw new UnexpectedInputException("This file already exist.");
				}
			} else {
				String parent = path.substring(0, path.lastIndexOf('/') + 1);
				if (getEntry(client, parent) == null) {
					makeDirectories(client, parent);
				}
			}
			OutputStream output = client.storeFileStream(path);
			if (output == null) {
				throw new IOException("Cannot write " + path + ": " + client.getReplyString());
			}
			return new FilterOutputStream(output) {
				private boolean closed = false;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
				}

				@Override
				public void close() throws IOException {
					if (!closed) {
						closed = true;
						try {
							super.close();
							if (client.isConnected() && !client.completePendingCommand()) {
								throw new IOException("The transfer failed: " + client.getReplyString());
							}
						} finally {
							end(client);
						}
					}
				}
			};
		} catch (IOException | UnexpectedInputException e) {
			disconnect();
			throw e;
		}
	}

	/**
	 * Ends the FTP session of this instance's stream, when its stream was not closed.
	 */
	public void disconnect() {
		end(ftpClient);
		ftpClient = null;
	}

	/**
	 * Creates every missing folder of the path.
	 */
	private static void makeDirectories(FTPClient client, String path) throws IOException {
		String current = "";
		for (String part : path.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			current += "/" + part;
			if (getEntry(client, current) == null && !client.makeDirectory(current)) {
				throw new IOException("Error while creating a folder in the arborescence of the given folder: " + path);
			}
		}
	}

	/**
	 * @return the size of the file, or of all the files under the directory
	 */
	public static long calculateSize(URL url) throws IOException, UnexpectedInputException {
		FTPClient client = connect(url);
		try {
			FTPFile entry = getExistingEntry(client, url);
			return entry.isFile() ? entry.getSize() : calculateDirectorySize(client, pathOf(url));
		} finally {
			end(client);
		}
	}

	private static long calculateDirectorySize(FTPClient client, String directory) throws IOException {
		long size = 0;
		for (FTPFile file : listChildren(client, directory)) {
			if (file.isDirectory()) {
				size += calculateDirectorySize(client, directory + "/" + file.getName());
			} else {
				size += file.getSize();
			}
		}
		return size;
	}

	/**
	 * @return true if the URL is a directory
	 * @throws UnexpectedInputException If nothing exists at the URL
	 */
	public static boolean isFTPDirectory(URL url) throws IOException, UnexpectedInputException {
		FTPClient client = connect(url);
		try {
			return getExistingEntry(client, url).isDirectory();
		} finally {
			end(client);
		}
	}

	/**
	 * Creates the directory and its missing parents.
	 * 
	 * @throws UnexpectedInputException If a file or folder already exists at this location
	 */
	public static void createDirectory(URL directoryURL) throws IOException, UnexpectedInputException {
		FTPClient client = connect(directoryURL);
		try {
			String path = pathOf(directoryURL);
			if (getEntry(client, path) != null) {
				throw new UnexpectedInputException("A file or folder already exists at this location.");
			}
			makeDirectories(client, path);
		} finally {
			end(client);
		}
	}

	/**
	 * Deletes the file, or the directory with all it holds.
	 * 
	 * @throws UnexpectedInputException If nothing exists at the URL
	 */
	public static boolean delete(URL url) throws IOException, UnexpectedInputException {
		FTPClient client = connect(url);
		try {
			FTPFile entry = getExistingEntry(client, url);
			String path = pathOf(url);
			return entry.isFile() ? client.deleteFile(path) : deleteDirectory(client, path);
		} finally {
			end(client);
		}
	}

	private static boolean deleteDirectory(FTPClient client, String directory) throws IOException {
		boolean deleted = true;
		for (FTPFile file : listChildren(client, directory)) {
			String path = directory + "/" + file.getName();
			deleted &= file.isDirectory() ? deleteDirectory(client, path) : client.deleteFile(path);
		}
		return deleted && client.removeDirectory(directory);
	}

	/**
	 * Renames the last element of the URL's path.
	 * 
	 * @throws UnexpectedInputException If nothing exists at the URL
	 */
	public static boolean rename(URL url, String newName) throws IOException, UnexpectedInputException {
		FTPClient client = connect(url);
		try {
			getExistingEntry(client, url);
			String path = pathOf(url);
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			return client.rename(path, path.substring(0, path.lastIndexOf('/') + 1) + newName);
		} finally {
			end(client);
		}
	}

	public static void copyFTPDirectory(URL sourceURL, URL destURL, CopyStreamListener listener)
			throws IOException, UnexpectedInputException {
		copyFTPDirectory(sourceURL, destURL, listener, false);
	}

	/**
	 * Copies the files of the source directory and its sub-directories to the destination.
	 * 
	 * @param fxp Whether each file goes server to server, through {@link FxpUtils#transferFXP(URL, URL)}
	 * @throws UnexpectedInputException If the source is not a directory
	 */
	public static void copyFTPDirectory(URL sourceURL, URL destURL, CopyStreamListener listener, boolean fxp)
			throws IOException, UnexpectedInputException {
		List<FTPFile> children;
		FTPClient client = connect(sourceURL);
		try {
			if (!getExistingEntry(client, sourceURL).isDirectory()) {
				throw new UnexpectedInputException("Unable to copy, sourceURL is not a directory : "
						+ TransferUtils.removeCredential(sourceURL));
			}
			children = listChildren(client, pathOf(sourceURL));
		} finally {
			end(client);
		}
		for (FTPFile child : children) {
			URL childSource = TransferUtils.completeURL(sourceURL, child.getName());
			URL childDest = TransferUtils.completeURL(destURL, child.getName());
			if (child.isDirectory()) {
				copyFTPDirectory(childSource, childDest, listener, fxp);
			} else if (fxp) {
				FxpUtils.transferFXP(childSource, childDest);
			} else {
				TransferUtils.copyFile(childSource, childDest, listener);
			}
		}
	}
}
