package com.evrolin.core.filetransfer.util;

import com.evrolin.core.exception.UnexpectedInputException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.util.Base64;
import org.apache.log4j.Logger;

/**
 * Only static helpers; the private constructor prevents instances and subclasses outside this
 * class.
 */
public abstract class FileTransferUtils {
	

	private FileTransferUtils() {}
	
	/**
	 * A simple logger
	 */
	private static Logger logger = Logger.getLogger(FileTransferUtils.class);
	
	
	/**
	 * Creates an InputStream from a File specified thanks to the parameter
	 * 
	 * @param fileURL The URL of the file that will be read
	 * @return an InputStream of the file
	 * @throws IOException If the stream could not be opened
	 * @throws UnexpectedInputException If the file does not exist, is not a file or cannot be read
	 */
	protected static InputStream getFileInputStream(URL fileURL) throws IOException, UnexpectedInputException {
		// getPath() is used as a file system path without percent-decoding, so the URL must carry
		// the raw path, as toURL builds it.
		File file = new File(fileURL.getPath());

		if (!file.exists() || !file.isFile())
			throw new UnexpectedInputException("The given URL does not represent an existing file");
		
		if (!file.canRead())
			throw new UnexpectedInputException("The file cannot be read");

		return new FileInputStream(file);
	}

	/**
	 * Creates an {@link OutputStream OutputStream} from a file specified thanks to the parameter. <br/>
	 * If the file already exist, it isn't overwrited and an {@link UnexpectedInputException UnexpectedInputException} is thrown.
	 * The folders that do not exist that should be created in order to make the file exist will be created automatically.
	 * If one of the creation fail, an IOException will be thrown and the folder actually created will be deleted.
	 * 
	 * @param fileURL The URL of the file that will be written
	 * 
	 * @return The created OutputStream associated to the file
	 * 
	 * @throws IOException If a folder could not be created or if the stream could not be opened
	 * @throws UnexpectedInputException If the file already exist
	 */
	protected static OutputStream getFileOutputStream(URL fileURL) throws IOException, UnexpectedInputException {
		return getFileOutputStream(fileURL, false);
	}

	/**
	 * Creates an {@link OutputStream OutputStream} from a file specified thanks to the parameter. <br/>
	 * If overwrite is enable and the file already exist, the file is overwrited.
	 * The folders that do not exist that should be created in order to make the file exist will be created automatically.
	 * If one of the creation fail, an IOException will be thrown and the folder actually created will be deleted.
	 * 
	 * @param fileURL The URL of the file that will be written
	 * @param overwrite Whether an existing file may be overwritten
	 * 
	 * @return The created OutputStream associated to the file
	 * 
	 * @throws IOException If a folder could not be created or if the stream could not be opened
	 * @throws UnexpectedInputException If the file exist and overwrite is disabled
	 */
	protected static OutputStream getFileOutputStream(URL fileURL, boolean overwrite) throws IOException, UnexpectedInputException {
		logger.debug("Getting an OutputStream for the file: "+fileURL.getPath());
	
		File file = new File(fileURL.getPath());
	
		if(file.exists()) {
			if(overwrite) {
				return getOutputStreamForFile(file);
			}
			else {
				throw new UnexpectedInputException("This file already exist.");
			}
		}
		else {
			logger.debug("let's create the folder where this file will be");
			File parentDirectory = file.getParentFile();
			// createDirectory throws if the folder already exists, so it is only called for a
			// missing parent.
			if(!parentDirectory.exists())
				FileTransferUtils.createDirectory(toURL(parentDirectory));

			logger.debug("now, let's create the file itself and get an output stream for it");
			return getOutputStreamForFile(file);
		}
	}
	
	/**
	 * Create all the folders in the path specified by the directoryURL (the directories that do not exist).<br/>
	 * If one of the creation fail, an IOException will be thrown and the folder actually created will be deleted.
	 * 
	 * @param directoryURL The URL of the folder to be created.
	 * @throws IOException If one of the folder in the arborescence couldn't be created
	 * @throws UnexpectedInputException If a file or folder already exists at this location
	 */
	protected static void createDirectory(URL directoryURL)  throws IOException, UnexpectedInputException {
		logger.debug("Creating a folder at this URL: "+directoryURL.getPath());
		File folderToCreate = new File(directoryURL.getPath());
		if (folderToCreate.exists())
			throw new UnexpectedInputException("A file or folder already exists at this location.");
		
		boolean errorWhileCreatingFolder = false;
		
		logger.debug("let's create the unexisting folders in the path of this folder");
	
		// build the list of the folders that don't exist yet
		ArrayList<File> directoriesToCreate = new ArrayList<File>();
		File directoryToCreate = folderToCreate;
		//we check every parent that don't exist and store them in the list.
		while (directoryToCreate != null && !directoryToCreate.exists()) {
			logger.debug("the folder "+directoryToCreate.getName()+" will have to be created.");
			// Inserting at index 0 puts the folder closest to the root first, so each mkdir runs
			// after its parent exists. mkdir does not create missing parents.
			directoriesToCreate.add(0, directoryToCreate);
			directoryToCreate = directoryToCreate.getParentFile();
		}
		
		//once we have the complete list of unexisting folders in the tree,
		//we create every of theses folders one by one, starting from the most
		//ancient in the tree (the one that is closest to the root)
		for (int i = 0 ; i < directoriesToCreate.size() ; i++) {
			File directory = directoriesToCreate.get(i);
			try {
				if (!directory.mkdir()) {
					logger.debug("the folder "+directory.getName()+" could not be created!");
					errorWhileCreatingFolder = true;
					break;
				}
			}
			//if the creation fail, we will need to delete the directories
			//that have actually been created
			catch (Exception e) {
				logger.debug("the folder "+directory.getName()+" could not be created!");
				errorWhileCreatingFolder = true;
				break;
			}
		}
	
		// if we had an error, we will delete all the files that have been created
		// we have to start from the last file actually created in the tree (id est the 
		//most "recent" child of the "i" directory)
		if (errorWhileCreatingFolder) {
			logger.debug("A folder could not be created in the tree. We have to delete the folder that were just created");
	
			// Rollback runs from the deepest folder up, because a folder can only be deleted once
			// it is empty. The list holds only folders that were missing at the start, so existing
			// folders are never removed. The exists check skips folders that were never created.
			for (int i = directoriesToCreate.size()-1 ; i >= 0 ; i--) {
				logger.debug("i = "+i+", size : "+directoriesToCreate.size());
				File directory = directoriesToCreate.get(i);
				try {
					if (directory.exists())
			            directory.delete();
				}
				//if the deletion fail, it certainly means that will be the first directory
				//that could not be erased. So we just break the loop, because the
				//destruction of the other files cannot be possible anymore
				catch (Exception e) {
					break;
				}
			}
	
			throw new IOException("Error while creating a folder in the arborescence of the given folder: "+folderToCreate.getPath());
		}
	}
	
	private static OutputStream getOutputStreamForFile(File file) throws IOException {
		FileOutputStream outputStream;
		try {
			// Creates the file, or truncates it if it exists. SecurityException is wrapped so
			// callers only have to handle IOException.
			outputStream = new FileOutputStream(file);
		}
		catch (SecurityException securityException) {
			throw new IOException("Unable to create the output stream of the file: "+file.getPath(), securityException);
		}
		
		return outputStream;
	}
	
	/**
	 * The file: URL of a file with its path as it is: this class reads paths back with {@link URL#getPath()},
	 * which does not decode what {@link File#toURI()} would percent-encode.
	 */
	private static URL toURL(File file) throws MalformedURLException {
		// Unlike File.toURI(), this keeps spaces and other characters unencoded, which matches the
		// getPath() reads elsewhere in this class.
		return new URL("file", null, file.getPath());
	}

	protected static boolean isFileDirectory(URL url) throws UnexpectedInputException {
		File file = new File(url.getPath());
		if (!file.exists())
			throw new UnexpectedInputException("URL doesn't exist : " + url.getPath());
		
		return file.isDirectory();
	}
	
	protected static void copyFileDirectory(URL sourceURL, URL destURL, CopyStreamListener listener)
			throws IOException, UnexpectedInputException{
		// first correctness tests
		if (!isFileDirectory(sourceURL))
			throw new UnexpectedInputException("Unable to copy, sourceURL is not a directory : " + sourceURL.toString());

		// check the URL (must end with a /)
		String strCompleteDestURL = destURL.toString();
		// Without the trailing slash, new URL(context, name) would replace the last segment:
		// "file:/a/b" with "c" gives "file:/a/c", while "file:/a/b/" gives "file:/a/b/c".
		// Backslash separators are turned into "/" first so this check sees them.
		strCompleteDestURL = strCompleteDestURL.replace(File.separator, "/");
		if (! strCompleteDestURL.endsWith("/"))
		{
			strCompleteDestURL = strCompleteDestURL + "/";
		}
		
		URL completeDestURL = new URL(strCompleteDestURL);

		// get all file inside the directory
		File[] list = new File(sourceURL.getPath()).listFiles();

		// recurse into sub directories, copy the files
		for (File f : list) {
			// if the current f is a directory
			if (f.isDirectory()) {
				try {
					URL tempDestURL = new URL(completeDestURL, f.getName());
					copyFileDirectory(toURL(f), tempDestURL, listener);
				} catch (MalformedURLException e) {
					logger.debug("Unable to copy directory (URL Syntax ): " + f.toString());
					throw new UnexpectedInputException("Wrong parameter provided");
				}
			} else {
				try {
					URL tempDestURL = new URL(completeDestURL, f.getName());
					TransferUtils.copyFile(toURL(f), tempDestURL, listener);				
				} catch (MalformedURLException e) {
					logger.debug("Unable to copy file (URL Syntax ): " + f.toString());
					throw new UnexpectedInputException("Wrong parameter provided");
				}
			}
		}
		
	}
	
	protected static long calculateSize(URL url) throws UnexpectedInputException, IOException {
		
		if (!isFileDirectory(url)) {
			// Plain files count by length; directories are summed recursively below.
			long size = new File(url.getPath()).length();
			logger.debug("calculating the size of this file: "+url+" : "+size);
			return size;
		}
		else {
			logger.debug("calculating the size of this folder: "+url);
			File[] list = new File(url.getPath()).listFiles();
			long directorySize = 0;

			for (File f : list){
				if (f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..")) {
					directorySize = directorySize + calculateSize(toURL(f));
				}   
				else {
					directorySize = directorySize + f.length();
				}
			}
			logger.debug("the size of the folder is now: "+directorySize);
			return directorySize;
		}
	}
	
	protected static boolean delete(URL url) throws UnexpectedInputException, IOException {
		
		if (!isFileDirectory(url)) {
			logger.debug("deleting the following file: "+url);
			return new File(url.getPath()).delete();
		}
		else {
			logger.debug("deleting the following folder: "+url);
		
			// first : delete files and sub directory files
			boolean couldNotBeDeleted = false;
			File[] list = new File(url.getPath()).listFiles();
			for (File f : list) {
				if (f.isDirectory() && !f.getName().equals(".") && !f.getName().equals("..")) {
					couldNotBeDeleted = couldNotBeDeleted || !delete(toURL(f));
				} else {
					couldNotBeDeleted = couldNotBeDeleted || !f.delete();
				}
			}
	
			// then : delete the directory
			if (!couldNotBeDeleted)
				return new File(url.getPath()).delete();
			else
				return false;
		}
	}
	
	protected static boolean rename(URL url, String newName) throws UnexpectedInputException, IOException{
		
		// Besides choosing the log message, this throws UnexpectedInputException for a missing
		// path, so rename never reaches renameTo for it.
		if (!isFileDirectory(url)) {
			logger.debug("renaming the following file: "+url+" into "+newName);
		}
		else {
			logger.debug("renaming the following folder: "+url+" into "+newName);
		}
		
		File toRename = new File(url.getPath());
		
		// only the last element of the path is renamed
		String newfilePath = new File(toRename.getParentFile(), newName).getPath();
		
		// Failure is reported as false, not as an exception.
		return toRename.renameTo(new File(newfilePath));
	}
	
	protected static long getAvailableSize(URL url) {
		
		// getFreeSpace() returns 0 when the path does not name a partition, so 0 can mean
		// "unknown" as well as "full".
		long size = new File(url.getPath()).getFreeSpace();
		logger.debug("Available size with protocole FILE: " + size);
		return size;
	}

	public static String getSha1Hash(String file) throws NoSuchAlgorithmException, IOException {
		MessageDigest md = MessageDigest.getInstance("SHA1");
		FileInputStream fis = new FileInputStream(file);
		try {
			byte[] dataBytes = new byte[1024];

			int nread = 0; 
			while ((nread = fis.read(dataBytes)) != -1) {
				// Only nread bytes are hashed, because the last read usually fills just part of
				// the buffer.
				md.update(dataBytes, 0, nread);
			}
		} finally {
			fis.close();
		}
		byte[] mdbytes = md.digest();

		// A SHA-1 digest is 20 bytes, so the Base64 result is 28 characters.
		byte[] encodedBase64 = Base64.encodeBase64(mdbytes);
		logger.info("hash = " + new String(encodedBase64));
		return new String(encodedBase64);
	}
}
