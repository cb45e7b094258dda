package com.evrolin.core.filetransfer.util;

import com.evrolin.core.exception.UnexpectedInputException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

import org.apache.commons.net.io.CopyStreamListener;
import org.apache.log4j.Logger;

/**
 * CIFSTransferUtils is a static class which Regroups methods used by CIFSTransfer
 * for the FilePipeLine error handling.
  */
public abstract class CIFSTransferUtils
{
    /** Log4J */
    private static Logger logger = Logger.getLogger(CIFSTransferUtils.class);
    /**
     * Default constructor
     */
    private CIFSTransferUtils() {
    }
    /**
     * @category getInputStream()
     * 
     * This function returns the input stream associated to the source file
     * 
     * @param cifsURL: the CIFS URL
     * @return the input stream associated to the given cifs URL
     * @throws IOException
     * @throws UnexpectedInputException 
     */
    protected static InputStream getCIFSInputStream(URL cifsURL) throws IOException, UnexpectedInputException
    {
        // Only existing regular files are accepted. A directory and a missing path both raise
        // UnexpectedInputException.
        SmbFile file = new SmbFile(cifsURL);
        
        // checking if the input path exists
        if(file.exists() && file.isFile())
        {
            // checking if the read right is granted
            if(!file.canRead())
                throw new UnexpectedInputException("The file cannot be read");
            
            return file.getInputStream();
        }
        else
            throw new UnexpectedInputException("The given URL does not represent an existing file");
    }
    
    /**
     * @category getOutputStream()
     * 
     * This function returns the output stream associated to the destination file.
     * 
     * @param cifsURL: the CIFS URL
     * @return the outputStream associated to the given cifs URL
     * @throws IOException
     * @throws UnexpectedInputException 
     */
    protected static OutputStream getCIFSOutputStream(URL cifsURL) throws IOException, UnexpectedInputException
    {
        return getCIFSOutputStream(cifsURL, false);
    }
    
    /**
     * @category getOutputStream()
     * 
     * This function returns the output stream associated to the destination file.
     * 
     * @param cifsURL: the CIFS URL
     * @param overwrite if true, if the file already exists, erase it and rewrite it.
     * @return the outputStream associated to the given cifs URL
     * @throws IOException
     * @throws UnexpectedInputException 
     */
    protected static OutputStream getCIFSOutputStream(URL cifsURL, boolean overwrite) throws IOException, UnexpectedInputException
    {
        // Missing parent folders are created first, so that createNewFile has a folder to create
        // the file in.
        SmbFile file = new SmbFile(cifsURL);
        
        // let's create the folder where this file will be, if not exisiting
        logger.debug("let's create the folder where this file will be");
        
        SmbFile parentDirectory = new SmbFile(file.getParent());
        
        if(!parentDirectory.exists())
        {
            // lets create the necessary folders
            createDirectory(parentDirectory.getURL());
        }
        
        // checking if the output file already exists and creating it, if needed       
        try
        {
            // Any SmbException here is taken as the file already existing. With overwrite set it
            // is ignored, and the stream below is opened on the existing file.
            file.createNewFile();
        }
        catch(SmbException e)
        {
            // if the overwrite option hasn't been activated and we're facing a smb exception
            // it means we tried to overwrite an existing file
            if(!overwrite)
                throw new UnexpectedInputException("The file already exists");
        }

        // All right, we can now return the output stream on the file
        return file.getOutputStream();
    }
    
    /**
     * @category createDirectory()
     * 
     * This method recursively creates a directory represented with the given
     * directoryURL. It will create needed parent folder if needed.
     * <br/>If an error occurs, it will just try to delete the folders it had tried to create.
     * So the folder arborescence won't take in account the level it was before calling this
     * method: some parent dir may remain if there're existing when trying to create the
     * requested folders.
     * 
     * @param directoryURL: the URL value of the directory to create
     */
    protected static void createDirectory(URL directoryURL) throws IOException, UnexpectedInputException
    {
        SmbFile currentSmbFile = new SmbFile(directoryURL.toString().substring(0, directoryURL.toString().length() - directoryURL.getPath().length()));
        SmbFile existSmbFile;
        // let's use split on "/" so that we will get the directory steps 
        String[] paths = directoryURL.getPath().split("/");
        boolean dirExist;
        boolean errorWhileCreatingFolder = false;
        // Only folders created by this call are listed here, so the rollback never removes folders
        // that existed before.
        ArrayList<SmbFile> directoriesToDeleteInCaseOfError = new ArrayList<SmbFile>(); 

        // ignoring the first empty element before the leading "/"
        for(int i = 1 ; i < paths.length; i++)
        {
            dirExist = false;
            try
            {
                // The child is looked up in the parent's listing, so its URL is built in the same
                // "/"-terminated form. Finding the last segment already present is an error.
                existSmbFile = new SmbFile(currentSmbFile.toString() + "/" + paths[i] + "/");
                // let's check if the concerned dir exists
                dirExist = existCIFSFile(currentSmbFile.listFiles(), existSmbFile);
                // if the file/dir we want to create already exists and it's the last iteration
                if(i == (paths.length - 1) && dirExist)
                    throw new UnexpectedInputException("A file or folder already exists at this location: " + directoryURL);
            }
            catch(IOException e)
            {
                // A failed lookup stops the walk, and the rollback below runs.
                errorWhileCreatingFolder = true;
                break;
            }

            if(!dirExist)
            {
                // create the required dir
                try
                {
                    logger.debug("mkdir " + paths[i]);
                    // A folder is recorded for rollback only after mkdir returns.
                    existSmbFile.mkdir();
                    
                    logger.debug("Dir has been successfully created : " + paths[i]);
                    
                    // let's remove this directory if an error occur together with any other directory
                    directoriesToDeleteInCaseOfError.add(existSmbFile);
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                    errorWhileCreatingFolder = true;
                    break;
                }
                
                // directory creation ok
                try
                {
                    // The new folder is confirmed by listing the parent again before the walk
                    // descends into it.
                    dirExist = existCIFSFile(currentSmbFile.listFiles(), existSmbFile);
                }
                catch(IOException e)
                {
                    errorWhileCreatingFolder = true;
                    break;
                }
                
                // The walk descends only into a confirmed folder, so currentSmbFile always points
                // at an existing path.
                if(dirExist)
                    currentSmbFile = existSmbFile; // we have a new smb reference
                else
                {
                    // the directory should have been created
                    errorWhileCreatingFolder = true;
                    break;
                }
            }
            else
            {
                currentSmbFile = existSmbFile; // we have a new smb reference
                logger.debug("Dir is existing : " + paths[i]);
            }
        }
        
        if(errorWhileCreatingFolder)
        {
            // an error occurs while creating folder
            // if a folder have been created, try to delete it to keep the arborescence
            // at it was at the begining
            logger.debug("An error occured, deleting created folders : " + directoriesToDeleteInCaseOfError.size());
            // Folders are deleted in creation order, parent before child, and deletion stops at
            // the first failure, leaving the rest in place.
            for(int i = 0 ; i < directoriesToDeleteInCaseOfError.size(); i++)
            {
                try
                {
                    directoriesToDeleteInCaseOfError.get(i).delete();
                    logger.debug("Dir has been successfully deleted : " + directoriesToDeleteInCaseOfError.get(i).toString());
                }
                catch(Exception e)
                {
                    // if this fails, stop it
                    break;
                }
            }
            // if an error occurs in any of the steps for creating the directory tree arborescence
            // Then we won't try to create the file
            throw new IOException("Error while creating a folder in the arborescence of the given file: " + directoryURL.getPath());
        }
    }
    
    /**
     * @category isCIFSDirectory()
     * 
     * This method checks if the directory represented by the given URL is a
     * directory...
     * 
     * @param url: the url of the file to check
     * @return true if the URL given in parameter is a directory
     */
    protected static boolean isCIFSDirectory(URL url) throws UnexpectedInputException, IOException
    {
        boolean isDir = false;
         
        SmbFile file = new SmbFile(url);
         
        // A missing URL raises an exception instead of returning false, so callers also use this
        // as an existence check.
        if(file.exists())
        {
            isDir = file.isDirectory();
        }
        else
        {
            throw new UnexpectedInputException( "This URL doesn't exist : " + url );
        }
         
        return isDir;
    }
    
    /**
     * @category handleDirectoryName()
     * 
     * The aim of this method is to add "/" at the end of the given dir
     * if not already existing.
     * 
     * @param url: the url of the file to check
     * @return URL for a dir that always ends with "/"
     */
    private static URL handleDirectoryName(URL url) throws UnexpectedInputException, IOException
    {
        // adding a simple "/" at the end of the URL representing a folder
        if(isCIFSDirectory(url))
        {
            //if the URI provided for the directory doesn't end with a /, adding it
            String strURL = url.toString();
            if(!strURL.endsWith("/"))
                return new URL(strURL + "/");
        }
        
        // A file URL is returned unchanged, as is a directory URL that already ends in "/".
        return url;
    }
    
    /**
     * @category existCIFSFile()
     * 
     * This method determines if a cifs dir exists in the given PATH.
     * 
     * @param existingFiles: the cifs files existing 
     * @param file: the file we want to check the existence
     * @return true if the given PATH exists in the given cifs dir list
     */
    private static boolean existCIFSFile(SmbFile[] existingFiles, SmbFile file)
    {   
        // let's check in the dir that the request directory exists
        for(SmbFile f: existingFiles)
        {
            // Matching relies on SmbFile equality, so the listed entry and the probe must be built
            // in the same URL form.
            if(f.equals(file))
                return true;
        }
        
        return false;
    }
    
    /**
     * @category copyCIFSDirectory()
     * 
     * This method allows to copy a cifs directory recursively with its sub directory.
     * As well with files. This method uses copyFile();
     * 
     * WARNING: No check is done related to the current copy byte transfered
     * 
     * @param sourceURL: the url of the directory to copy
     * @param destURL: the DESTINATION of the cifs file
     * @param listener: the COPStreamListener
     */
    protected static void copyCIFSDirectory(URL sourceURL, URL destURL, CopyStreamListener listener) throws IOException, UnexpectedInputException
    {
        // This also fails when the source does not exist, because isCIFSDirectory throws in that
        // case.
        if(!isCIFSDirectory(sourceURL))
            throw new UnexpectedInputException( "Unable to copy, sourceURI is not a directory : " + sourceURL.toString() );
           
        // appending "/" at the end of the dir if missing
        URL handledSourceURL = handleDirectoryName(sourceURL);
        
        SmbFile[] list = new SmbFile(handledSourceURL).listFiles();

         for(SmbFile f : list)
         {
             if(f.isDirectory())
             {
                 try
                 {
                     // let's try to instanciate a new folder
                     URL tempDestURL = new URL(destURL.toString() + f.toString().substring(sourceURL.toString().length()));
                     copyCIFSDirectory(f.getURL(), tempDestURL, listener);
                 }
                 catch(MalformedURLException e)
                 {
                     logger.debug("Unable to copy directory (URI Syntax ): " + f.toString());
                     throw new UnexpectedInputException( "Wrong parameter provided" );
                 }
             }
             else
             {
                 // Files use the same destination mapping as folders, and the caller's listener is
                 // passed to TransferUtils.copyFile.
                 try
                 {
                     // let's try to copy the file
                     URL tempDestURL = new URL(destURL.toString() + f.toString().substring(sourceURL.toString().length()));
                     TransferUtils.copyFile(f.getURL(), tempDestURL, listener);
                 }
                 catch(MalformedURLException e)
                 {
                     logger.debug("Unable to copy file (URI Syntax ): " + f.toString());
                     throw new UnexpectedInputException( "Wrong parameter provided" );
                 }
             }
         }
    }
    
    /**
     * @category calculateSize()
     * 
     * This method calculates the size of the file or directory represented by the
     * given URL. If the URL represents a directory, the size is calculated recursively
     * 
     * @param url: the URL of the file to calculate size of
     * @return the size of the given URL resource
     */
    protected static long calculateSize(URL url) throws UnexpectedInputException, IOException
    {
        // if the source URI is a file
        // let's just return its length and not checking if it is readable
        // as the error will be seen by the action to get the inputStream
        if(!isCIFSDirectory(url))
            return new SmbFile(url.toString()).length();
                
        URL handledURL = handleDirectoryName(url);
        // The listing is taken on the "/"-terminated URL.
        SmbFile[] list = new SmbFile(handledURL).listFiles();

        // initializing returned value to 0
        long directorySize = 0;
        
        // Smb is emulating the dos directory structure within a directory / folder.
        // dos folders use "." folder to represent current directory and ".." folder to
        // represent parent directory. So we have to ignore this folder, else we'll enter
        // an infinite loop...
         for(SmbFile f : list)
         {
             // if we have a directory that is not a part of the dos emulation
             if(f.isDirectory() && !f.getName().equals(".") && !f.getName().equals(".."))
             {
                 // calculate the size of the dir
                 try
                 {
                     // Subfolder sizes are added recursively. The "." and ".." entries fall to the
                     // else branch, so their own length is added instead.
                     directorySize += calculateSize(f.getURL());
                 }
                 catch(MalformedURLException e)
                 {
                     logger.debug("Wrong URL process", e);
                     // if the given URL is not right
                     throw new UnexpectedInputException( "Wrong URL transformation", e );
                 }
             }
             else
                 directorySize += f.length();
         }
         
         return directorySize;
    }
    
    /**
     * @category delete()
     * 
     * This method delete the resource represented by the url
     * through the CIFS protocol. 
     * 
     * @param url: the url of the resource to delete
     */
    protected static boolean delete(URL url) throws UnexpectedInputException, IOException
    {
        logger.debug("deleting the CIFS folder: " + url.getPath());
        
        // we're just checking an exception is not thrown
        isCIFSDirectory(url);
        
        URL handledURL = handleDirectoryName(url);
        // At this point a directory URL always carries a trailing "/".
        new SmbFile(handledURL).delete();
        
        // This always returns true, and failures surface only as exceptions.
        return true;
    }
    
    /**
     * @category rename()
     * 
     * This method rename the resource represented by the url with the given name
     * through the CIFS protocol. 
     * 
     * @param url: the url of the resource to rename
     * @param newName: the new name of the resource
     */
    protected static boolean rename(URL url, String newName) throws UnexpectedInputException, IOException
    {
        logger.debug("renaming the CIFS folder: " + url.getPath());
        
        // we're just checking an exception is not thrown
        isCIFSDirectory(url);
        
        URL handledURL = handleDirectoryName(url);
        
        SmbFile toRename = new SmbFile(handledURL);
        String fileName = toRename.getName();
        String newFilePath = handledURL.toString().substring(0, handledURL.toString().lastIndexOf(fileName)) + newName;
        
        URL newHandledURL = new URL(fileName.endsWith("/") ? newFilePath + "/" : newFilePath);
        
        new SmbFile(handledURL).renameTo(new SmbFile(newHandledURL));
        
        // This always returns true, and failures surface only as exceptions.
        return true;
    }
}
