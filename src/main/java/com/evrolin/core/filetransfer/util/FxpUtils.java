/*
 * Copies a file from one FTP server straight to another (FXP), so the file's data never passes
 * through this process. connectTo opens one control connection, checks the greeting, logs in when
 * the URL carries credentials and switches to binary mode. transferFXP connects to both servers
 * and points the source's active mode at the destination's passive address. It then copies the
 * source's directory path onto the destination and runs retrieve on the source and store on the
 * destination. Both connections are logged out and closed when it finishes, whether the transfer
 * worked or failed.
 */
package com.evrolin.core.filetransfer.util;

import com.evrolin.core.util.Pair;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * Handle FXP transfer
 * 
 */
public final class FxpUtils {

	/**
	 * A simple logger
	 */
	private static Logger logger = Logger.getLogger(FxpUtils.class);
	
	/**
	 * Private constructor - because it's only a helper class
	 */
	private FxpUtils() {}
	
	/**
	 * Will try to get and connect a FTPClient to the URL
	 * @param ftpURL The URL of the FTP server, optionally with credentials
	 * @return A connected (and logged in, if credentials are given) FTPClient
	 * @throws IOException If the connection or the login is refused
	 */
	private static FTPClient connectTo(URL ftpURL) throws IOException {
		String host = ftpURL.getHost();
		int port = TransferUtils.calculatePort(ftpURL);
		Pair<String, String> credentials = TransferUtils.getCredential(ftpURL);
		logger.debug("[connectTo] from " + host + " with port : " + port);

		FTPClient ftpClient = new FTPClient();
		try {
			ftpClient.connect(host, port);
			logger.info("Connected to " + host + ".");
			int reply = ftpClient.getReplyCode();
			if (!FTPReply.isPositiveCompletion(reply)) {
				ftpClient.disconnect();
				logger.info("FTP  " + host + " refused connection.");
				throw new IOException("The FTP server refused the connection: "+ftpClient.getReplyString());
			}

			if (credentials != null && credentials.getFirst()!=null && credentials.getSecond()!=null) {
				ftpClient.login(credentials.getFirst(), credentials.getSecond());
			}
			// Without credentials no login is sent, so this checks the connect reply again, which
			// already passed.
			if (!FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
				ftpClient.logout();
				ftpClient.disconnect();
				throw new IOException("FTP server refused connection: "+ftpClient.getReplyString());
			}
			ftpClient.setFileType(FTP.BINARY_FILE_TYPE);

			return ftpClient;
		} catch (IOException e) {
			if (ftpClient.isConnected()) {
				try {
					ftpClient.disconnect();
				} catch (IOException f) {
					// do nothing
				}
			}
			throw e;
		}
	}

	protected static void transferFXP(URL sourceURL, URL destinationURL) throws IOException {
		if (sourceURL != null && destinationURL != null)
		{
			logger.info("[transferFXP] about to transfer from " + TransferUtils.removeCredential(sourceURL) + " to "
					+ TransferUtils.removeCredential(destinationURL));

			FTPClient source = null;
			FTPClient destination = null;
			try {

				source = connectTo(sourceURL);
				destination = connectTo(destinationURL);

				String fileToTransfer= sourceURL.getFile();
				// Example: "/pub/dir/file.bin" splits into "", "pub", "dir", "file.bin"; the empty
				// first element from the leading slash is why the loop starts at 1. A trailing
				// slash is stripped first so the last element is never empty.
				String[] paths;
				if(fileToTransfer.endsWith("/"))
					paths= fileToTransfer.substring(0, fileToTransfer.length()-1).split("/");
				else
					paths= fileToTransfer.split("/");

				// The destination must enter passive mode first, because its passive host and port
				// are what the source's active mode connects to.
				destination.enterRemotePassiveMode();
				source.enterRemoteActiveMode(InetAddress.getByName(destination.getPassiveHost()),
						destination.getPassivePort());

				logger.debug("[transferFXP] file to split " + fileToTransfer);
				boolean successCWD = false;
				// The last element is also tried; when it is a file the source CWD fails, so no
				// directory is made for it.
				for (int i = 1; i < paths.length; i++){			
					
					successCWD = source.changeWorkingDirectory(paths[i]);

					if (successCWD) {
						logger.debug("[transferFXP] CWD OK ");
						// A failed MKD, such as for a directory that already exists, is only
						// logged, and the CWD below still runs.
						successCWD = destination.makeDirectory(paths[i]);
						if (successCWD) {
							logger.debug("[transferFXP] creatind directory " + paths[i] + " with success ");
						} else {
							logger.debug("[transferFXP] Error creating directory " + paths[i] 
									  + " on " + destination.getSystemName());
						}
						destination.changeWorkingDirectory(paths[i]);
					}					
				}
				String fileName = paths[paths.length-1];
				if (fileName != null) {
					if(source.remoteRetrieve(fileName) && destination.remoteStore(fileName)) {
						// Both pending replies are read before either result is checked, so each
						// server's final reply is consumed.
						boolean sourceDone = source.completePendingCommand();
						boolean destinationDone = destination.completePendingCommand();
						if (!sourceDone || !destinationDone) {
							throw new IOException("The transfer failed: " + fileToTransfer);
						}
					}else {
						logger.error("Couldn't initiate transfer.  Check that filenames are valid or not a directory ... " + fileToTransfer);
						throw new IOException("Couldn't initiate transfer: " + fileToTransfer);
					}
				}

				source.changeToParentDirectory();
				destination.changeToParentDirectory();

			} finally {
				// Each logout sits inside a try whose finally disconnects, and the two blocks are
				// separate, so one server's cleanup error cannot stop the other's.
				try {
					if (source != null && source.isConnected()) {
						try {
							source.logout();
						} finally {
							source.disconnect();
						}
					}
				} catch (IOException f) {
					// do nothing
				}
				try {
					if (destination != null && destination.isConnected()) {
						try {
							destination.logout();
						} finally {
							destination.disconnect();
						}
					}
				} catch (IOException f) {
					// do nothing
				}
			}
		}
	}
}
