package com.evrolin.core.filetransfer.util;

import com.evrolin.core.exception.UnexpectedInputException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/** 
 * ZipUtils is a simple utility class providing these features: <BR/>
 * - be able to zip files and/or folders (of course), <BR/>
 * - unzip a zip file, <BR/>
 * - get the inputStream of content of a zip file
 * 
 */
public final class ZipUtils {

	/**
	 * Default logger of the class
	 */
	private static final Logger logger = Logger.getLogger(ZipUtils.class);
	
	/** Extension for a zip file */
	private static final String ZIP_EXTENSION = ".zip";
	
	/** Default compression level used for zipping operations */
	private static final int DEFAULT_COMPRESSION_LEVEL = Deflater.DEFAULT_COMPRESSION;
	
	/**
	 * Private constructor to avoid static class instantiation
	 */
	private ZipUtils() {
		//Useless to instantiate this utility class...
	}
	
	/**
	 * Compress a <code>fileToZip</code> to a zip file, using the default compression level. <BR/>
	 * This zip file will have the same name (without the extension) and will be located in the directory of <code>fileToZip</code>
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * 
	 * @return The full URI to the compressed file which is located next to <code>fileToZip</code>
	 * @throws UnexpectedInputException If given URLs are not correct
	 * @throws IOException If an error occurs while compressing
	 */
	public static URL compress(URL fileToZip) throws UnexpectedInputException, IOException {
		logger.info("[compress] compressing "+fileToZip);
		// overwrite defaults to false, so an existing zip next to the source makes this call fail.
		return compress(fileToZip, DEFAULT_COMPRESSION_LEVEL);
	}
	
	/**
	 * Compress a <code>fileToZip</code> to a zip file, using the default compression level. <BR/>
	 * This zip file will have the same name (without the extension) and will be located in the directory of <code>fileToZip</code>
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * @param overwrite <code>true</code> we can overwrite a possible existing zip file
	 * 
	 * @return The full URI to the compressed file which is located next to <code>fileToZip</code>
	 * @throws UnexpectedInputException If given URLs are not correct
	 * @throws IOException If an error occurs while compressing
	 */
	public static URL compress(URL fileToZip, boolean overwrite) throws UnexpectedInputException, IOException {
		logger.info("[compress] compressing "+fileToZip+" with overwrite: " + overwrite);
		return compress(fileToZip, DEFAULT_COMPRESSION_LEVEL, overwrite);
	}
	
	/**
	 * Compress a <code>fileToZip</code> to a zip file. <BR/>
	 * This zip file will have the same name (without the extension) and will be located in the directory of <code>fileToZip</code>
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * @param compressionLevel The compression level to use
	 * 
	 * @return The full URI to the compressed file which is located next to <code>fileToZip</code>
	 * @throws UnexpectedInputException If given URLs are not correct
	 * @throws IOException If an error occurs while compressing
	 */
	public static URL compress(URL fileToZip, int compressionLevel) throws UnexpectedInputException, IOException {
		logger.info("[compress] compressing "+fileToZip+" with compressionLevel: " + compressionLevel);
		return compress(fileToZip, compressionLevel, false);
	}
	
	/**
	 * Compress a <code>fileToZip</code> to a zip file. <BR/>
	 * This zip file will have the same name (without the extension) and will be located in the directory of <code>fileToZip</code>
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * @param compressionLevel The compression level to use
	 * @param overwrite <code>true</code> we can overwrite a possible existing zip file
	 * 
	 * @return The full URI to the compressed file which is located next to <code>fileToZip</code>
	 * @throws UnexpectedInputException If given URLs are not correct
	 * @throws IOException If an error occurs while compressing
	 */
	public static URL compress(URL fileToZip, int compressionLevel, boolean overwrite) throws UnexpectedInputException, IOException {
		logger.info("[compress] compressing "+fileToZip+" with compressionLevel: " + compressionLevel+", and overwrite: "+overwrite);
		return doCompress(fileToZip, null, compressionLevel, overwrite);
	}
	
	/**
	 * Compress a <code>fileToZip</code> to the file located at <code>targetFile</code>. <BR/>
	 * If a zip file already exist at the location <code>targetFile</code>, the operation will fail.
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * @param targetFile Where to put the resulting zip file
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct
	 * @throws IOException If an error occurs while copying
	 */
	public static void compress(URL fileToZip, URL targetFile) throws UnexpectedInputException, IOException {
		logger.info("[compress] compressing "+fileToZip+" to "+targetFile);
		// overwrite defaults to false, so an existing file at targetFile makes this call fail.
		compress(fileToZip, targetFile, false);
	}
	
	/**
	 * Compress a <code>fileToZip</code> to the file located at <code>targetFile</code>. <BR/>
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * @param targetFile Where to put the resulting zip file
	 * @param overwrite <code>true</code> we can overwrite a possible existing zip file, <code>false</code> if not.
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct and/or there is a problem while copying
	 * @throws IOException If an error occurs while copying
	 */
	public static void compress(URL fileToZip, URL targetFile, boolean overwrite) throws UnexpectedInputException, IOException {
		logger.info("[compress] compressing "+fileToZip+" to "+targetFile+", with overwrite: "+overwrite);
		compress(fileToZip, targetFile, DEFAULT_COMPRESSION_LEVEL, overwrite);
	}
	
	/**
	 * Compress a <code>fileToZip</code> to the file located at <code>targetFile</code>. <BR/>
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * @param targetFile Where to put the resulting zip file
	 * @param compressionLevel The compression level to use
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct
	 * @throws IOException If an error occurs while copying
	 */
	public static void compress(URL fileToZip, URL targetFile, int compressionLevel) throws UnexpectedInputException, IOException {
		logger.info("[compress] compressing "+fileToZip+" to "+targetFile+", with compressionLevel: " + compressionLevel);
		compress(fileToZip, targetFile, compressionLevel, false);
	}
	
	/**
	 * Compress a <code>fileToZip</code> to the file located at <code>targetFile</code>. <BR/>
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * @param targetFile Where to put the resulting zip file
	 * @param compressionLevel The compression level to use
	 * @param overwrite <code>true</code> we can overwrite a possible existing zip file, <code>false</code> if not.
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct and/or there is a problem while copying
	 * @throws IOException If an error occurs while copying
	 */
	public static void compress(URL fileToZip, URL targetFile, int compressionLevel, boolean overwrite) throws UnexpectedInputException, IOException {
		logger.info("[compress] compressing "+fileToZip+" to "+targetFile+", with compressionLevel: " + compressionLevel+" and overwrite: "+overwrite);
		doCompress(fileToZip, targetFile, compressionLevel, overwrite);
	}
	
	/**
	 * Compress the <code>streamsToZip</code> to the OutputStream <code>streamToWriteInto</code>.
	 * 
	 * @param streamsToZip A map containing the list of inputStreams to compress. <BR/>
	 * Keys must be the relative path (<code>String</code>) that will be given to the inputStream (value your file's name).<BR/>
	 * All sub-paths are given using a "<code>/</code>" character.<BR/>
	 * Not a single null key nor a null value is allowed.
	 * @param streamToWriteInto The outputStream to use to write data to a file, this stream will be zipped
	 * @param closeInputStreams <code>true</code> if streams in the <code>streamsToZip</code> <code>Map</code> should be closed once used
	 * @param closeOutputStream <code>true</code> if the outputStream should be closed once used
	 * 
 	 * @throws UnexpectedInputException If no stream to zip or no stream to write into is given
	 * @throws IOException If an error occurs while writing in the file or one of the streams was poorly created
	 */
	public static void compress(Map<String, InputStream> streamsToZip, OutputStream streamToWriteInto, int compressionLevel, boolean closeInputStreams, boolean closeOutputStream) throws IOException, UnexpectedInputException {
		
		// An empty map would give an archive with no entries, so it is rejected. Compressing an
		// empty folder through the URL overloads ends here.
		if ((streamsToZip==null) || (streamsToZip.isEmpty()) ) {
			throw new UnexpectedInputException("No stream to put in the zip file are given!");
		}
		if (streamToWriteInto==null) {
			throw new UnexpectedInputException("Cannot write the zip file!");
		}
		
		ZipOutputStream out = null;
		
		// Once all entries are written, finish() writes the end of the archive even when
		// closeOutputStream is false. A caller that keeps streamToWriteInto open still holds a
		// complete zip.
		try {
			//Getting our zip out stream
			out = new ZipOutputStream(streamToWriteInto);
			// Deflater levels run from 0 to 9, plus -1 for the default level. Any other value
			// makes setLevel throw IllegalArgumentException.
			out.setLevel(compressionLevel);
			
			//Getting all files relative paths, so we can zip each one of them
			for (String fileRelativePath : streamsToZip.keySet()) {
				logger.debug("[doCompress] processing "+fileRelativePath);
				InputStream in = null;
				boolean zipEntryOpened = false;
					
				try {
					in = streamsToZip.get(fileRelativePath);
					// Map keys are unique, so putNextEntry never sees a duplicate name here. The
					// map's iteration order sets the entry order in the archive, and for a HashMap
					// that is not the file system order.
					out.putNextEntry(new ZipEntry(fileRelativePath));
					zipEntryOpened = true;
					// The zip stream must stay open across entries. Each source stream is closed
					// here only if closeInputStreams is set.
					TransferUtils.copyFile(in, out , closeInputStreams, false);
					out.closeEntry();
					zipEntryOpened = false;
					
				} finally { 
					// Only reached when the copy failed. The close error is swallowed so that the
					// copy failure is the one that propagates.
					if (zipEntryOpened) {
						try { out.closeEntry(); } catch(Exception e) { }
					}
				}
			}
			//Writing the end of the archive, so that a failure is not lost
			out.finish();
			
		} finally {
			
			// Closing the ZipOutputStream also closes streamToWriteInto.
			if ( (out!=null) && (closeOutputStream) ) {
	            try { out.close(); } catch(Exception e) { }
	        }
			
			//Closing if requested all orignal streams given in the map
			if (closeInputStreams) {
				// Streams are closed again here to cover those never reached when an earlier entry
				// failed. Close errors are ignored.
				for (String fileRelativePath : streamsToZip.keySet()) {
					InputStream in = streamsToZip.get(fileRelativePath);
					if (in != null) {
						try { in.close(); } catch(Exception e) { }
					}
				}
			}
		}
	}
	
	
	/**
	 * Compress a <code>fileToZip</code> to the file located at <code>targetFile</code>. <BR/>
	 * If <code>targetFile</code> is NULL, a zip file will be created next to the <code>fileToZip</code>
	 * 
	 * @param fileToZip The file or folder we want to compress/ZIP.
	 * @param targetFile Where to put the resulting zip file
	 * @param compressionLevel The compression level to use
	 * @param overwrite <code>true</code> we can overwrite a possible existing zip file
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct
	 * @throws IOException If an error occurs while copying
	 */
	private static URL doCompress(URL fileToZip, URL targetFile, int compressionLevel, boolean overwrite) throws UnexpectedInputException, IOException {
		// The source URL is always resolved, even when targetFile is given, so fileToZip must be
		// an existing "file:" URL in both cases.
		logger.debug("[doCompress] starting the compression process");
		
		//First of all, let's define our output zip file URL
		URL zipFileToCreate = getZipFileToCreate(fileToZip);
		
		//Case a target file is given, it must be a "file:" URL
		if(targetFile != null) {
			FileProtocol zipFileProtocol = FileProtocol.getProtocol(targetFile);
	        if(zipFileProtocol != FileProtocol.FILE) {
	        	throw new UnexpectedInputException("This target URL is not valid for " +
	        			"compressing operations. Only \"file:\" URLs are allowed");
	        } else {
	        	zipFileToCreate = targetFile;
	        }
		}
		
		logger.debug("[doCompress] about to create the following zip file: "+zipFileToCreate);
		boolean doesTargetExist = true;
		boolean isTargetDirectory = false;
		
		try {
			// isDirectory throws UnexpectedInputException for a path that is not there, and any
			// such exception is read as "does not exist".
			isTargetDirectory = TransferUtils.isDirectory(zipFileToCreate);
		} catch (UnexpectedInputException e) {
			logger.debug("[doCompress] the target file does not exist.");
			doesTargetExist = false;
		}
		
		//Can we go on?
		if (doesTargetExist) {
			if (isTargetDirectory) {
				logger.error("[doCompress] there is a folder at the target URL ("+zipFileToCreate+") !");
				throw new UnexpectedInputException("There is a folder at the target URL ("+zipFileToCreate+") !");
				
			} else if (!overwrite) {
				logger.error("[doCompress] the target file already exists but we are not allowed to overwrite it ("+zipFileToCreate+")");
				throw new UnexpectedInputException("The target file already exists but we must not overwrite it ("+zipFileToCreate+")");
			}
			logger.debug("[doCompress] the target file already exists but we are allowed to overwrite it");
			// The existing zip is deleted before the source is read, so a failure while zipping
			// leaves no complete archive at this path.
			TransferUtils.delete(zipFileToCreate);
		}
		logger.debug("[doCompress] building the zip file");
		
		//Making the zip file
		
		Map<String, InputStream> toZip = null;
		
		// getFilesToZip runs before the output file is opened, so a source that cannot be read
		// does not leave an empty zip behind. An empty folder yields an empty map, which compress
		// rejects.
		try {
			//getFilesToZip closes the streams it opened when it fails
			toZip = getFilesToZip(new File(fileToZip.toURI()), null);
			OutputStream zipStream = new FileOutputStream(new File(zipFileToCreate.toURI()));
			// The finally closes zipStream even when compress throws before wrapping it, as it
			// does for an empty map. When compress has already closed it, the second close on a
			// FileOutputStream has no effect.
			try {
				compress(toZip, zipStream, compressionLevel, true, true);
			} finally {
				zipStream.close();
			}
		} catch (URISyntaxException e) {
			throw new UnexpectedInputException("Unable to compress " + fileToZip + " to " + zipFileToCreate, e);
		}
		
		//Method finished everything has been done, we return the full URI of the zip file
		return zipFileToCreate;
	}
	
	/**
	 * Defines the target zip file according to the given <code>source</code> URL.
	 * 
	 * @param source The source URL we want to zip
	 * @return The full URI targeting the zip file we must create
	 * @throws UnexpectedInputException If a problem occurs while looking for the zip file to create
	 */
	private static URL getZipFileToCreate(URL source) throws UnexpectedInputException {
		
		try {
			
			//Only "file:" URLs can be compressed
	        FileProtocol zipFileProtocol = FileProtocol.getProtocol(source);
	        if(zipFileProtocol != FileProtocol.FILE) {
	        	throw new UnexpectedInputException("This URL is not valid for " +
	        			"compressing operations. Only \"file:\" URLs are allowed");
	        }
			
			/*
			 * 1st step:
			 * we define whether the source URL is a folder or not
			 */
			boolean isSourceDirectory = TransferUtils.isDirectory(source);
			
			/*
			 * 2nd step:
			 * we define the destination zip file
			 * 
			 * to do this, we take the name of the file or folder pointed by the source URL,
			 * and we add to it the zip extension ".zip"
			 * 
			 * if it is a file, we eventually remove the last potential extension, for instance:
			 * my/source/file.txt => my/source/file.zip
			 * my/source/folder => my/source/folder.zip
			 */
			String fileName = TransferUtils.getFileNameFromCompleteURL(source);
            
            //Case the source is a file
			if (!isSourceDirectory) {
				// Only the last extension is dropped: "report.txt" gives "report.zip" and
				// "archive.tar.gz" gives "archive.tar.zip". Folders keep their full name, so
				// "docs" gives "docs.zip".
				int lastIndexOfDot = fileName.lastIndexOf(".");
	            if(lastIndexOfDot != -1) {
	            	fileName = fileName.substring(0, lastIndexOfDot);
	            }
			}
			fileName += ZIP_EXTENSION;
			
			//Looking for the dest folder
            String folder = source.toString();
            folder = TransferUtils.getFolderFromCompleteURL(folder, true);
        	
	        return TransferUtils.completeURL(new URL(folder), fileName);
	         
		} catch (IOException e) {
			throw new UnexpectedInputException("An unexpected error occurred while processing the source URL", e);
		}
	}
	
	/**
	 * Returns an InputStream for each file to zip (that is to say if the <code>source</code> is a folder).
	 * 
	 * @param source The file or folder we want to zip
	 * @param basePath The path inside the zip file under which the content of <code>source</code> is put, may be null
	 * 
	 * @return Returns an InputStream for each file to zip (that is to say if the <code>source</code> is a folder)
	 * @throws IOException If an error occurs opening an InputStream for each file to zip
	 */
	private static Map<String, InputStream> getFilesToZip(File source, String basePath) throws IOException {
		//Preparing our return value
		String basePathToWorkOn = basePath;
		if (basePathToWorkOn == null) {
			basePathToWorkOn = "";
		} else {
			// Zip entry names use "/" whatever the platform separator is. A trailing "/" is added
			// so a name can be appended directly.
			basePathToWorkOn = basePathToWorkOn.replace(File.separator, "/");
			if (!basePathToWorkOn.isEmpty()) {
				if(!basePathToWorkOn.endsWith("/")) {
					basePathToWorkOn += "/";
				}
			}
		}
		
		// A stream is opened here for every file, and all of them stay open together until
		// compress closes them.
		Map<String, InputStream> results = new HashMap<String, InputStream>();
		
		// A single file is stored under its bare name. For a folder, the folder's own name
		// prefixes every entry: folder "docs" holding "a.txt" and "sub/b.txt" gives "docs/a.txt"
		// and "docs/sub/b.txt". Empty sub-folders add no entry.
		if (source.isFile()) {
			// adding only the file
			results.put(source.getName(), new FileInputStream(source));
		} else {
			//Let continue to build our path
			basePathToWorkOn += source.getName();
			if (!basePathToWorkOn.isEmpty()) {
				if(!basePathToWorkOn.endsWith("/")) {
					basePathToWorkOn += "/";
				}
			}
			
			// adding files and subfolders
			File[] files = source.listFiles();
			try {
				for (File file : files)
				{
					// Entries that are neither a regular file nor a directory are skipped.
					if (file.isFile()) {
						//The file is added
						results.put(basePathToWorkOn + file.getName(), new FileInputStream(file));
					
					} else if (file.isDirectory()) {
					
						if (! (file.getName().equals(".") || file.getName().equals("..") ) ) {
							/*
							 * We avoid added the current directory "."
							 * and previous directory ".."
							 */
						
							//Let's recursively add all files and folders in this folder, if any!
							results.putAll(getFilesToZip(file,  basePathToWorkOn));
						}
					}
				}
			} catch (IOException e) {
				//Closing the streams already opened before failing
				for (InputStream in : results.values()) {
					// A failure in a sub-folder has already closed that level's streams before
					// rethrowing. This closes the streams opened at this level, then the original
					// exception is rethrown.
					IOUtils.closeQuietly(in);
				}
				throw e;
			}
		}
		logger.debug("[getFilesToZip] "+results.size()+" file(s) will be zipped.");
		return results;
	}
	
	/**
	 * Extracting a <code>fileToUnzip</code> into a folder.
	 * This folder will have the same name (without the extension) and will be located in the directory of <code>fileToUnzip</code>
	 * 
	 * @param fileToUnzip The file to extract
	 * 
	 * @return The full URI targeting the folder which contains all extracted files from <code>fileToUnzip</code>
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct or if an error occurs while doing the extraction
	 * @throws IOException If an error occurs while accessing the file to zip operations and/or the folder where to extract
	 */
	public static URL extract(URL fileToUnzip) throws UnexpectedInputException, IOException {
		logger.info("[extract] extract "+fileToUnzip);
		return extract(fileToUnzip, false);
	}
	
	/**
	 * Extracting a <code>fileToUnzip</code> into a folder.
	 * This folder will have the same name (without the extension) and will be located in the directory of <code>fileToUnzip</code>
	 * 
	 * @param fileToUnzip The file to extract
	 * @param overwrite if we can overwrite files which could already exist
	 * 
	 * @return The full URI targeting the folder which contains all extracted files from <code>fileToUnzip</code>
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct or if an error occurs while doing the extraction
	 * @throws IOException If an error occurs while accessing the file to zip operations and/or the folder where to extract
	 */
	public static URL extract(URL fileToUnzip, boolean overwrite) throws UnexpectedInputException, IOException {
		logger.info("[extract] extract "+fileToUnzip+" with overwrite: " + overwrite);
		return doExtract(fileToUnzip, null, overwrite);
	}
	
	/**
	 * Extracting a <code>fileToUnzip</code> into the path <code>folderWhereToUnzip</code>
	 * 
	 * @param fileToUnzip The file to extract
	 * @param folderWhereToUnzip The folder where to extract all files
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct or if an error occurs while doing the extraction
	 * @throws IOException If an error occurs while accessing the file to zip operations and/or the folder where to extract
	 */
	public static void extract(URL fileToUnzip, URL folderWhereToUnzip) throws UnexpectedInputException, IOException {
		logger.info("[extract] extract "+fileToUnzip+" to "+folderWhereToUnzip);
		extract(fileToUnzip, folderWhereToUnzip, false);
	}
	
	/**
	 * Extracting a <code>fileToUnzip</code> into the path <code>folderWhereToUnzip</code>
	 * 
	 * @param fileToUnzip The file to extract
	 * @param folderWhereToUnzip The folder where to extract all files
	 * @param overwrite if we can overwrite files which could already exist
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct or if an error occurs while doing the extraction
	 * @throws IOException If an error occurs while accessing the file to zip operations and/or the folder where to extract
	 */
	public static void extract(URL fileToUnzip, URL folderWhereToUnzip, boolean overwrite) throws UnexpectedInputException, IOException {
		logger.info("[extract] extract "+fileToUnzip+" to "+folderWhereToUnzip+" with overwrite: " + overwrite);
		doExtract(fileToUnzip, folderWhereToUnzip, overwrite);
	}

	/**
	 * Extracting a <code>fileToUnzip</code> into the path <code>folderWhereToUnzip</code>. <BR/>
	 * If <code>folderWhereToUnzip</code> is NULL, a folder will be created next to the <code>fileToUnzip</code>
	 * 
	 * @param fileToUnzip The file to extract
	 * @param folderWhereToUnzip The folder where to extract all files, may be null
	 * @param overwrite if we can overwrite files which could already exist
	 * @return The full URI targeting the folder which contains all extracted files from <code>fileToUnzip</code>
	 * 
	 * @throws UnexpectedInputException If given URLs are not correct or if an error occurs while doing the extraction
	 * @throws IOException If an error occurs while accessing the file to zip operations and/or the folder where to extract
	 */
	private static URL doExtract(URL fileToUnzip, URL folderWhereToUnzip, boolean overwrite) throws UnexpectedInputException, IOException {
		
		/*
		 * First step:
		 * we define the folder where to extract this zip file
		 */
		URL folderWhereToExtract = getFolderWhereToExtract(fileToUnzip);
		
		/*
		 * Case we ask to extract a zip file in a certain folder
		 */
		if(folderWhereToUnzip != null) {
			FileProtocol zipFileProtocol = FileProtocol.getProtocol(folderWhereToUnzip);
	        if(zipFileProtocol != FileProtocol.FILE) {
	        	throw new UnexpectedInputException("This target folder URL is not valid for " +
	        			"compressing operations. Only \"file:\" URLs are allowed");
	        } else {
	        	folderWhereToExtract = folderWhereToUnzip;
	        }
		}
		logger.debug("[doExtract] about to create the following zip file: "+folderWhereToExtract);
		
		boolean doesTargetExist = true;
		boolean isTargetDirectory = false;
		
		try {
			// isDirectory throws UnexpectedInputException for a path that is not there, and any
			// such exception is read as "does not exist".
			isTargetDirectory = TransferUtils.isDirectory(folderWhereToExtract);
		} catch (UnexpectedInputException e) {
			logger.debug("[doExtract] the target folder does not exist.");
			doesTargetExist = false;
		}
		
		//Can we go on?
		if (!doesTargetExist) {
			// A missing extraction folder is created. A file at that path is rejected, and an
			// existing folder is reused.
			TransferUtils.createDirectory(folderWhereToExtract);
		} else if (!isTargetDirectory) {
			logger.error("[doExtract] there is a file at the target folder URL ("+folderWhereToExtract+") !");
			throw new UnexpectedInputException("There is a file at the target folder URL ("+folderWhereToExtract+") !");
		}
		logger.debug("[doExtract] extracting the zip file");
		
		/*
		 * Secong step:
		 * let's unzip the file
		 */
		
		ZipInputStream zipIs = null;
		boolean isFileExisting = true;
	    try {
	    	//Opening the zip file to our zipIs
	    	zipIs = new ZipInputStream(new BufferedInputStream(new FileInputStream(new File(fileToUnzip.toURI()))));
	         
	        for (ZipEntry zipEntry = zipIs.getNextEntry(); zipEntry != null; zipEntry = zipIs.getNextEntry()) {
	        	
	        	//Entries must stay inside the extraction folder
	        	String entryPath = zipEntry.getName().replace('\\', '/');
	        	// An entry name is rejected when it starts with "/" or has ".." as a whole path
	        	// segment, after backslashes are turned into "/". Wrapping the name in "/" on both
	        	// sides lets one contains() catch a leading, inner or trailing segment: "../x"
	        	// becomes "/../x/" and "a/.." becomes "/a/../", while "a..b" passes because ".."
	        	// is not a full segment there.
	        	if (entryPath.startsWith("/") || ("/" + entryPath + "/").contains("/../")) {
	        		throw new UnexpectedInputException("Invalid zip entry path ("+zipEntry.getName()+")");
	        	}
	        	
	        	// Each entry is resolved against the extraction folder using its name as stored in
	        	// the zip.
	        	URL extractedFileURL = TransferUtils.completeURL(folderWhereToExtract, zipEntry.getName());
	        	// Reset for every entry, because the checks below only ever set it to false.
	        	isFileExisting = true;
	        	// When the extraction folder was just created, no entry can already be on disk, so
	        	// the existence checks are skipped and isFileExisting keeps the true value set
	        	// above.
	        	if (doesTargetExist) {
	        		
	        		boolean isFileToExtractFolder = false;
	        		
	        		/*
	        		 * Trying to get the file type at the current entry
	        		 */
	        		try {
	        			isFileToExtractFolder = TransferUtils.isDirectory(extractedFileURL);
	        		} catch (UnexpectedInputException e) {
	        			isFileExisting = false;
	        		}
	        		
	        		if (isFileExisting) {
	        			// An existing folder is kept as is. An existing file blocks a directory
	        			// entry, and blocks a file entry unless overwrite is set, in which case it
	        			// is deleted and rewritten below.
	        			if (!isFileToExtractFolder && zipEntry.isDirectory()) {
	        				/*
	        				 * If the target is a file and we are evn extracting a directory, we cannot go on here
	        				 */
	        				throw new UnexpectedInputException("A file is located where we should extract a folder ("+extractedFileURL+")");
	        			} else if(!isFileToExtractFolder) {
	        				/*
	        				 * If the target is a file and we are not extracting a folder
	        				 * we must check if overwriting is ok
	        				 */
	        				if (!overwrite) {
	        					throw new UnexpectedInputException("A file is already existing and we must not overwrite it ("+zipEntry.getName()+")");
	        				} else {
	        					TransferUtils.delete(extractedFileURL);
	        				}
	        			}
	        		} 
	        	}
	        	/*
	        	 * Not file or folder is existing at the zip entry, let's create it then
	        	 */
	        	if(doesTargetExist && !isFileExisting && zipEntry.isDirectory()) {
	        		TransferUtils.createDirectory(extractedFileURL);
	        	} else if (!zipEntry.isDirectory()) {
	        		OutputStream outputStream = FileTransferUtils.getFileOutputStream(extractedFileURL);
	        		// The zip stream is left open so the loop can move on to the next entry, and
	        		// only the entry's output file is closed. The copy reads just the current
	        		// entry, because the zip stream reports end of data at the end of each entry.
	        		TransferUtils.copyFile(zipIs, outputStream, false, true);
	        	}
	        }
	    } catch (URISyntaxException e) {
	    	throw new UnexpectedInputException("Unable to extract " + fileToUnzip, e);
		} finally {
			if (zipIs != null) {
	    		// Closing zipIs also closes the FileInputStream under it.
	    		zipIs.close();
	    	}
		}
	    
		//Everything finished that's is cool!
		return folderWhereToExtract;
	}
	
	/**
	 * Generate the folder where we must extract <code>zipToExtract</code>
	 * This folder will have the same name (without the extension) and will be located in the same directory of <code>zipToExtract</code>
	 * 
	 * @param zipToExtract the zip file we want to extract.
	 * 
	 * @return The full URI targeting the folder where we must extract the zip file
	 * @throws UnexpectedInputException If given URLs are not correct or if an error occurs while doing the extraction
	 */
	private static URL getFolderWhereToExtract(URL zipToExtract) throws UnexpectedInputException {
		
		try {
	        FileProtocol zipFileProtocol = FileProtocol.getProtocol(zipToExtract);
	        if(zipFileProtocol != FileProtocol.FILE) {
	        	throw new UnexpectedInputException("This URL is not valid for " +
	        			"compressing operations. Only \"file:\" URLs are allowed");
	        }
			
			/*
			 * 1st step:
			 * we first check whether the source URL is a folder or not
			 */
			boolean isSourceDirectory = TransferUtils.isDirectory(zipToExtract);
			// A folder is rejected here, before any name is derived from it.
			if (isSourceDirectory) {
				throw new UnexpectedInputException("The URL represents a folder and not a zip file ("+zipToExtract+")");
			}
			
			/*
			 * 2nd step:
			 * we define the destination folder where to extract this zip file
			 * 
			 * to do this, we take the name of the file pointed by the source URL,
			 * and our folder is created in the same folder that the zip file
			 * 
			 * if eventually remove the last potential extension, for instance:
			 * my/source/file.zip => my/source/file
			 */
			
			//Looking for the dest folder
            String folder = zipToExtract.toString();
            folder = TransferUtils.getFolderFromCompleteURL(folder);
        	
            String fileName = TransferUtils.getFileNameFromCompleteURL(zipToExtract);
            // The last extension is dropped: "data.zip" gives a folder "data" next to the zip, and
            // "a.b.zip" gives "a.b".
            int lastIndexOfDot = fileName.lastIndexOf(".");
            if(lastIndexOfDot != -1) {
            	//Let's remove the file extension 
            	fileName = fileName.substring(0, lastIndexOfDot);
            }
            
	        return TransferUtils.completeURL(new URL(folder), fileName);
	         
		} catch (IOException e) {
			throw new UnexpectedInputException("An unexpected error occurred while processing the source URL", e);
		}
	}
	
	/**
	 * Read a zip file located at the URL <code>zipFileUrl</code> and extracts all its input streams.
	 * These input streams are returned in a map where:<BR/>
	 * - <b>Keys</b> represent the files names or the files paths with sub folder(s) (using a "/" separator!).<BR/>
	 * - <b>Values</b> represent the files InputStreams.
	 * 
	 * <BR/><b>IMPORTANT!</b><BR/>All InputStreams are stored in memory, so take care of zip files's sizes!
	 * 
	 * @param zipFileUrl A URL which resolves to a valid zip file
	 * @return A map which conatins the list of all streams of the <code>zipFileUrl</code> generated zip file.
	 * 
	 * @throws IOException If a problem occurs reading the zip entries or managing the IO with the given URL 
	 * @throws UnexpectedInputException If the given URL could not be resolved and used as any zip file
	 */
	public static Map<String, InputStream> getStreamsFromZip(URL zipFileUrl) throws IOException, UnexpectedInputException {
		
		TransferUtils transferUtils = new TransferUtils();
		InputStream zipInputStream = null;
		
		try {
			zipInputStream = transferUtils.getInputStream(zipFileUrl);
			// Every entry is read into memory before this returns, so the returned streams stay
			// readable after the source stream is closed and disconnected below.
			return getStreamsFromZip(zipInputStream);
			
		} finally {
			// The stream is closed before disconnect(). Close errors are ignored so they do not
			// replace the result or the original exception.
			try {
				if (zipInputStream != null) {
					zipInputStream.close();
				}
			} catch (IOException e) {}
			
			if (transferUtils != null) { transferUtils.disconnect(); }
		}
	}
	
	/**
	 * Read a zip content from the stream <code>zipInputStream</code> and extracts all its input streams.
	 * These input streams are returned in a map where:<BR/>
	 * - <b>Keys</b> represent the files names or the files paths with sub folder(s) (using a "/" separator!).<BR/>
	 * - <b>Values</b> represent the files InputStreams.
	 * 
	 * <BR/><b>IMPORTANT!</b><BR/>All InputStreams are stored in memory, so take care of zip files's sizes!
	 * 
	 * @param zipInputStream The input stream to a zip file
	 * @return A map which conatins the list of all streams of the <code>zipInputStream</code> zip content.
	 * 
	 * @throws IOException If a problem occurs reading the zip entries 
	 */
	public static Map<String, InputStream> getStreamsFromZip(InputStream zipInputStream) throws IOException {
		
		ZipInputStream zis = null;
		
		try {
			// Closing zis in the finally also closes the caller's zipInputStream.
			zis = new ZipInputStream(new BufferedInputStream(zipInputStream));
			ZipEntry entry = null;
			
			Map<String, InputStream> inputStreams = new HashMap<String, InputStream>();
			
			//Looping through all entries of this zip file
			while ((entry = zis.getNextEntry()) != null) {
				logger.debug("Extracting: " +entry);
				
				//Putting in a ByteArrayOutputStream the current entry
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// zis is left open so the loop can read the next entry. The copy stops at the end
				// of the current entry.
				TransferUtils.copyFile(zis, baos, false, true);
								
				// Directory entries, whose names end in "/", map to empty streams. A name repeated
				// in the archive keeps only the last entry's content.
				inputStreams.put(entry.getName(), new ByteArrayInputStream(baos.toByteArray()));
			}
			
			return inputStreams;
			
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {}
			}
		}
	}
}
