/*
 * Routes file operations on URLs to protocol helpers for CIFS, FTP and local files, picking the
 * helper by passing the URL scheme to FileProtocol.getProtocol. It also has string helpers that
 * split, trim and join URL paths. The static copyFile overloads open streams through a short-lived
 * TransferUtils instance, pump bytes with commons-net Util.copyStream, close the streams and then
 * call disconnect, which releases the FTP clients kept in that instance's fields. Every output
 * stream handed out is wrapped and recorded in a static map keyed by URL string until it is
 * closed; delete closes any recorded stream on or below the deleted URL before removing the
 * target. Copy errors are held until cleanup has run and are then rethrown.
 */
package com.evrolin.core.filetransfer.util;

import com.evrolin.core.exception.UnexpectedInputException;
import com.evrolin.core.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.net.io.CopyStreamException;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.io.Util;
import org.apache.log4j.Logger;
import org.springframework.web.util.UriUtils;

/**
 *
 * This class provides a MagicBox for all supported file transfer protocols
 * (file, ftp, cifs).
 *
 */
public class TransferUtils {

    private static Logger logger = Logger.getLogger(TransferUtils.class);

    /**
     * Fallback returned by calculatePort when the URL names no port and its protocol has no
     * default port.
     */
    public static final int DEFAULT_FTP_PORT = 21;

    /**
     * FTP client opened by getInputStream on this instance, kept so that disconnect can release
     * it. Each new FTP input call replaces the reference.
     */
    private FTPTransferUtils inputClient = null;
    /**
     * FTP client opened by either getOutputStream overload on this instance, released by
     * disconnect. Each new FTP output call replaces the reference.
     */
    private FTPTransferUtils outputClient = null;

    /**
     * Open output streams from every instance, keyed by the destination URL's full toString form,
     * credentials and port included, which delete matches as text. register adds entries; they
     * leave the map when the wrapper is closed or when delete closes it. It is a plain HashMap
     * shared through a static field.
     */
    private static Map<String, OutputStream> outputstreams = new HashMap<String, OutputStream>();

    /**
     * Same as the two-argument form with getParentFolder false, so a path ending in a slash comes
     * back unchanged.
     */
    public static String getFolderFromCompleteURL(String path) {
        return getFolderFromCompleteURL(path, false);
    }

    public static String getFolderFromCompleteURL(String path,
            boolean getParentFolder) {
        // Returns the text up to and including the last slash. With getParentFolder, a trailing
        // slash is skipped first so the parent folder is returned instead.
        logger.debug("[getFolderFromCompleteURL] parameters: path=" + path
                + ", getParentFolder=" + getParentFolder);
        // Null and empty input are returned as given.
        if (path == null || path.equals("")) {
            return path;
        } else {
            // File.separator is turned into '/' so Windows-style paths split the same way; where
            // the separator is already '/', nothing changes.
            String urlPath = path.replace(File.separator, "/");
            int lastIndexOfslash = urlPath.lastIndexOf("/");
            if (lastIndexOfslash != -1) {
                if (getParentFolder) {
                    if (lastIndexOfslash == urlPath.length() - 1) {
                        urlPath = urlPath.substring(0, lastIndexOfslash);
                        lastIndexOfslash = urlPath.lastIndexOf("/");
                    }
                }
                return urlPath.substring(0, lastIndexOfslash + 1);
            } else {
                // Without any slash the original string comes back, not the normalized one.
                return path;
            }
        }
    }

    public static String getFileNameFromCompleteURL(URL path) {

        // Works on the URL's full string form, so a query after the last slash stays attached to
        // the returned name.
        return getFileNameFromCompleteURL(path.toString());
    }

    public static String getFileNameFromCompleteURL(String path) {
        logger.debug("[getFileNameFromCompleteURL] parameters: path=" + path);

        if (path == null || path.equals("")) {
            return path;
        } else {
            String urlPath = path.replace(File.separator, "/");
            if (urlPath.endsWith("/")) {
                urlPath = urlPath.substring(0, urlPath.length() - 1);
            }
            int lastIndexOfslash = urlPath.lastIndexOf("/");
            if (lastIndexOfslash != -1) {
                return urlPath.substring(lastIndexOfslash + 1);
            } else {
                // A path without any slash is already a name and is returned as passed.
                return path;
            }
        }
    }

    public static String getRelativePath(URL completeURL, URL rootURL)
            throws NullPointerException {
        try {
            // Credentials and the port are stripped from both URLs so that URLs differing only
            // there still share a prefix. The strings are percent-encoded as UTF-8 so characters
            // such as spaces do not make the URI constructor fail.
            URI rootURI = new URI(UriUtils.encodeUri(removePort(
                    removeCredential(rootURL)).toString(), "UTF-8"));
            URI completeURI = new URI(UriUtils.encodeUri(removePort(
                    removeCredential(completeURL)).toString(), "UTF-8"));
            return rootURI.relativize(completeURI).toString();
        } catch (URISyntaxException e) {
            // Fallback when the encoded text is still not a valid URI. The root's external form,
            // credentials included, is cut out of the complete URL as plain text, so both must
            // spell the root identically.
            return completeURL.toExternalForm().replace(
                    rootURL.toExternalForm(), "");
        } catch (UnsupportedEncodingException e) {
            // Same plain-text fallback when UTF-8 encoding is reported as unsupported.
            return completeURL.toExternalForm().replace(
                    rootURL.toExternalForm(), "");
        }
    }

    public void disconnect() {
        // Closes the FTP clients held by this instance and clears the fields, so a second call
        // does nothing. CIFS and local-file streams keep no client here and are unaffected.
        if (inputClient != null) {
            inputClient.disconnect();
            inputClient = null;
        }
        if (outputClient != null) {
            outputClient.disconnect();
            outputClient = null;
        }
    }

    /**
     * Recupere les identifiants presents dans l'URL
     *
     * @param url
     * @return login+password
     */
    public static Pair<String, String> getCredential(URL url) {

        String userInfo = url.getUserInfo();
        if (userInfo != null && !userInfo.equals("")) {
            // Limit 2 keeps any further ':' inside the password: 'u:p:q' gives ('u', 'p:q'). User
            // info without a colon yields null, as does a URL without user info.
            String[] split = userInfo.split(":", 2);
            if (split.length == 2) {
                return new Pair<String, String>(split[0], split[1]);
            }
        }
        return null;
    }

    public static String getLoginFromUrl(URL url) {
        // Null when the URL carries no 'login:password' pair.
        Pair<String, String> credential = getCredential(url);
        if (credential != null) {
            return credential.getFirst();
        }
        return null;
    }

    public static String getPasswordFromUrl(URL url) {
        // Null when the URL carries no 'login:password' pair.
        Pair<String, String> credential = getCredential(url);
        if (credential != null) {
            return credential.getSecond();
        }
        return null;
    }

    public static URL removeCredential(URL url) {
        try {
            return new URL(url.toString().replace(url.getUserInfo() + "@", ""));
        } catch (MalformedURLException e) {
            return url;
        }
    }

    public static String removeProtocol(URL url) {
        return url.toString().replace(url.getProtocol() + ":", "");
    }

    public static URL removePort(URL url) {
        try {
            return new URL(url.toString().replace(":" + url.getPort(), ""));
        } catch (MalformedURLException e) {
            return url;
        }
    }

    /**
     * Combine folder URL and a sub-element path (file URL) to build a full URL
     * of sub-element.
     *
     * @param url
     *            Existing folder URL
     * @param path
     *            relative path the element based on folder : folder/element
     * @return Full URL to access the element found at the specified path
     * @throws MalformedURLException
     */
    public static URL completeURL(URL url, String path)
            throws MalformedURLException {

        // Credentials are stripped only for logging; the returned URL keeps them.
        logger.debug("completeURL - parameters: url="
                + (url != null ? removeCredential(url) : null) + ", path="
                + path);
        // A null or empty path, or a null URL, returns the URL as passed.
        if (path == null || path.equals("") || url == null) {
            return url;
        } else {
            String urlPath = url.getPath().replace(File.separator, "/");
            urlPath = urlPath.endsWith("/") ? urlPath : urlPath + "/";

            String relativePath = path.replace(File.separator, "/");
            relativePath = relativePath.startsWith("/") ? relativePath
                    .substring(1) : relativePath;

            String completePath = urlPath + relativePath;
            URL result = new URL(url, completePath);
            logger.debug("completeURL - result: " + removeCredential(result));
            return result;
        }

    }

    /**
     *
     * @param url
     * @return InputStream
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public InputStream getInputStream(URL url) throws IOException,
            UnexpectedInputException {
        // A null URL is rejected before dispatch; the scheme then picks the helper, and an unknown
        // one reaches the default branch.
        if (url == null || url.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }
        FileProtocol protocol = FileProtocol.getProtocol(url.getProtocol());

        switch (protocol) {
        case CIFS:
            return CIFSTransferUtils.getCIFSInputStream(url);
        case FTP:
            // Only FTP keeps a client on this instance. The caller must call disconnect once the
            // stream is finished, as the static copyFile methods do after the copy.
            inputClient = new FTPTransferUtils();
            return inputClient.getFTPInputStream(url);
        case FILE:
            return FileTransferUtils.getFileInputStream(url);
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }
    }

    /**
     *
     * @param url
     * @return OutputStream
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public OutputStream getOutputStream(URL url) throws IOException,
            UnexpectedInputException {
        // Same checks and dispatch as getInputStream, but the stream is registered before being
        // returned.
        if (url == null || url.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }
        OutputStream out;

        FileProtocol protocol = FileProtocol.getProtocol(url.getProtocol());

        switch (protocol) {
        case CIFS:
            out = CIFSTransferUtils.getCIFSOutputStream(url);
            break;
        case FTP:
            // The FTP client is kept in outputClient so that disconnect can release it after the
            // stream is closed.
            outputClient = new FTPTransferUtils();
            out = outputClient.getFTPOutputStream(url);
            break;
        case FILE:
            out = FileTransferUtils.getFileOutputStream(url);
            break;
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }

        // Every returned stream is the register wrapper, so closing it also drops its map entry.
        return register(url.toString(), out);
    }

    /**
     * Keeps an output stream in the map of open streams until it is closed.
     */
    private static OutputStream register(final String url, OutputStream out) {
        // Wraps the protocol stream so that closing it unregisters it.
        OutputStream registered = new FilterOutputStream(out) {
            // FilterOutputStream's own version of this method writes one byte at a time; this
            // override forwards the whole block to the wrapped stream.
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                this.out.write(b, off, len);
            }

            @Override
            public void close() throws IOException {
                // The two-argument remove deletes the entry only while it still maps to this
                // wrapper, so a newer stream registered under the same URL stays tracked.
                // FilterOutputStream.close then flushes and closes the wrapped stream.
                outputstreams.remove(url, this);
                super.close();
            }
        };
        // A second stream on the same URL replaces the first in the map. The first still works,
        // but delete no longer reaches it.
        outputstreams.put(url, registered);
        return registered;
    }

    /**
     *
     * @param url
     * @param overwrite
     * @return OutputStream
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public OutputStream getOutputStream(URL url, boolean overwrite)
            throws IOException, UnexpectedInputException {
        // Same as the one-argument form, except that overwrite is passed to each protocol helper.
        if (url == null || url.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }
        OutputStream out;

        FileProtocol protocol = FileProtocol.getProtocol(url.getProtocol());
        switch (protocol) {
        case CIFS:
            out = CIFSTransferUtils.getCIFSOutputStream(url, overwrite);
            break;
        case FTP:
            outputClient = new FTPTransferUtils();
            out = outputClient.getFTPOutputStream(url, overwrite);
            break;
        case FILE:
            out = FileTransferUtils.getFileOutputStream(url, overwrite);
            break;
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }

        return register(url.toString(), out);
    }

    /**
     *
     * @param url
     * @return long size of file or directory
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static long calculateSize(URL url) throws IOException,
            UnexpectedInputException {
        // Dispatches to the helper for the scheme; each helper sizes a file or a whole directory
        // in its own way.
        if (url == null || url.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }
        FileProtocol protocol = FileProtocol.getProtocol(url.getProtocol());

        switch (protocol) {
        case CIFS:
            return CIFSTransferUtils.calculateSize(url);
        case FTP:
            return FTPTransferUtils.calculateSize(url);
        case FILE:
            return FileTransferUtils.calculateSize(url);
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }
    }

    /**
     *
     * @param url
     * @return true if url is a directory, otherwise false
     * @throws UnexpectedInputException
     * @throws IOException
     */
    public static boolean isDirectory(URL url) throws UnexpectedInputException,
            IOException {
        // Dispatches to the helper for the scheme; for FTP and CIFS this asks the remote side.
        if (url == null || url.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }
        FileProtocol protocol = FileProtocol.getProtocol(url.getProtocol());
        switch (protocol) {
        case CIFS:
            return CIFSTransferUtils.isCIFSDirectory(url);
        case FTP:
            return FTPTransferUtils.isFTPDirectory(url);
        case FILE:
            return FileTransferUtils.isFileDirectory(url);
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }
    }

    public static void copyDirectory(URL sourceURL, URL destURL,
            CopyStreamListener listener) throws IOException,
            UnexpectedInputException {
        if (sourceURL == null || sourceURL.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }
        // The helper is chosen from the source scheme only. destURL is passed on unchecked and
        // must suit that helper.
        FileProtocol protocol = FileProtocol.getProtocol(sourceURL
                .getProtocol());

        switch (protocol) {
        case CIFS:
            CIFSTransferUtils.copyCIFSDirectory(sourceURL, destURL, listener);
            break;
        case FTP:
            FTPTransferUtils.copyFTPDirectory(sourceURL, destURL, listener);
            break;
        case FILE:
            FileTransferUtils.copyFileDirectory(sourceURL, destURL, listener);
            break;
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }
    }
    
    public static void copyFTPDirectoryWithFXP(URL sourceURL, URL destURL,
            CopyStreamListener listener) throws IOException, UnexpectedInputException {
        if (sourceURL == null || sourceURL.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }
        // Same FTP directory copy as copyDirectory, but with a trailing true argument; any non-FTP
        // source is rejected.
        FileProtocol protocol = FileProtocol.getProtocol(sourceURL.getProtocol());
        
        switch (protocol) {
        case FTP:
            FTPTransferUtils.copyFTPDirectory(sourceURL, destURL, listener, true);
            break;
        default:
            throw new UnexpectedInputException("Only FTP protocol supports FXP");
        }
    }

    /**
     * Copy directory or file from source URL to dest URL
     *
     * @param sourceURL
     * @param destURL
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyDirectory(URL sourceURL, URL destURL)
            throws IOException, UnexpectedInputException {
        // A null listener runs the copy without progress callbacks.
        copyDirectory(sourceURL, destURL, null);
    }
    
    /**
     * Copy directory or file from source URL to dest URL using the FXP option
     *
     * @param sourceURL
     * @param destURL
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyFTPDirectoryWithFXP(URL sourceURL, URL destURL)
            throws IOException, UnexpectedInputException {
        copyFTPDirectoryWithFXP(sourceURL, destURL, null);
    }

    /**
     *
     * @param directoryURL
     *            URL of the directory to create
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void createDirectory(URL directoryURL) throws IOException,
            UnexpectedInputException {
        // The helper is chosen from the scheme of the directory URL itself.
        FileProtocol protocol = FileProtocol.getProtocol(directoryURL
                .getProtocol());

        switch (protocol) {
        case CIFS:
            CIFSTransferUtils.createDirectory(directoryURL);
            break;
        case FTP:
            FTPTransferUtils.createDirectory(directoryURL);
            break;
        case FILE:
            FileTransferUtils.createDirectory(directoryURL);
            break;
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }
    }

    /**
     *
     * @param fileURL
     * @throws IOException
     * @throws UnexpectedInputException
     * @throws IllegalArgumentException
     */
    public static void createFile(URL fileURL) throws IOException,
            UnexpectedInputException, IllegalArgumentException {

        // Copying an empty stream with overwrite false yields a zero-length file at fileURL.
        ByteArrayInputStream bais = new ByteArrayInputStream("".getBytes());
        try {
            copyFile(bais, fileURL);

        } finally {
            try {
                // copyFile has already closed this stream; closing a ByteArrayInputStream again
                // has no effect.
                bais.close();
            } catch (Exception e) {
                logger.error("During closing of connection ", e);
            }
        }

    }

    /**
     *
     * @param sourceURL
     * @param destURL
     * @param listener
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyFile(URL sourceURL, URL destURL,
            CopyStreamListener listener) throws IOException, UnexpectedInputException {
        // Defaults to overwrite false.
        copyFile(sourceURL, destURL, listener, false);
    }

    /**
     *
     * @param sourceURL
     * @param destURL
     * @param listener
     * @param overwrite
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyFile(URL sourceURL, URL destURL,
            CopyStreamListener listener, boolean overwrite) throws IOException,
            UnexpectedInputException {

        // Exceptions are held here and rethrown after the finally block, so disconnect always runs
        // first. Each try ends at its first exception, so at most one is set. Exceptions of other
        // types leave through the finally block directly.
        IOException ioErrorHappening = null;
        IllegalArgumentException iaeHappening = null;

        InputStream inputStream = null;
        OutputStream outputStream = null;

        // A fresh instance per call, so its FTP client fields belong to this copy alone and
        // disconnect releases exactly the clients it opened.
        TransferUtils transferUtils = new TransferUtils();
        try {
            inputStream = transferUtils.getInputStream(sourceURL);
            outputStream = transferUtils.getOutputStream(destURL, overwrite);
            copyFile(inputStream, outputStream, listener);
        } catch (IllegalArgumentException e) {
            iaeHappening = e;
        } catch (IOException e) {
            ioErrorHappening = e;
        } finally {
            // Once both streams are open, the copy closes them itself. Only when opening the
            // destination failed is the already opened source closed here.
            if (outputStream == null) {
                IOUtils.closeQuietly(inputStream);
            }
            transferUtils.disconnect();
        }

        if (ioErrorHappening != null) {
            throw ioErrorHappening;
        }
        if (iaeHappening != null) {
            throw iaeHappening;
        }

        logger.debug("Copy of the file ok : " + destURL.getPath());
    }

    public static void copyFile(URL sourceURL, URL destURL)
            throws IOException, UnexpectedInputException {
        // No listener and no overwrite.
        copyFile(sourceURL, destURL, null);
    }

    public static void copyFile(URL sourceURL, URL destURL, boolean overwrite)
            throws IOException, UnexpectedInputException {

        // No listener.
        copyFile(sourceURL, destURL, null, overwrite);
    }

    /**
     *
     * @param sourceURL
     * @param outputStream
     * @param listener
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyFile(URL sourceURL, OutputStream outputStream,
            CopyStreamListener listener) throws IOException, UnexpectedInputException {
        // Same error handling as the URL-to-URL copy. The caller supplies the destination stream,
        // which the copy closes.
        IOException ioErrorHappening = null;
        IllegalArgumentException iaeHappening = null;

        InputStream inputStream = null;

        TransferUtils transferUtils = new TransferUtils();
        try {
            inputStream = transferUtils.getInputStream(sourceURL);
            // If opening the source fails, outputStream is never reached and stays open for the
            // caller.
            copyFile(inputStream, outputStream, listener);
        } catch (IllegalArgumentException e) {
            iaeHappening = e;
        } catch (IOException e) {
            ioErrorHappening = e;
        } finally {
            transferUtils.disconnect();
        }

        if (ioErrorHappening != null) {
            throw ioErrorHappening;
        }
        if (iaeHappening != null) {
            throw iaeHappening;
        }

        logger.debug("Copy of the file ok : " + sourceURL.getPath());
    }

    /**
     * @param sourceURL
     * @param outputStream
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyFile(URL sourceURL, OutputStream outputStream)
            throws IOException, UnexpectedInputException {
        copyFile(sourceURL, outputStream, null);
    }

    /**
     *
     * @param inputStream
     * @param destURL
     * @param listener
     * @param overwrite
     * @throws IOException
     * @throws IllegalArgumentException
     * @throws UnexpectedInputException
     */
    public static void copyFile(InputStream inputStream, URL destURL,
            CopyStreamListener listener, boolean overwrite) throws IOException,
            IllegalArgumentException, UnexpectedInputException {

        // Mirrors the URL-to-URL copy, but the caller supplies the source stream, which the copy
        // closes. If opening the destination fails, inputStream stays open.
        IOException ioErrorHappening = null;
        IllegalArgumentException iaeHappening = null;
        TransferUtils transferUtils = new TransferUtils();
        OutputStream outputStream = null;
        try {
            outputStream = transferUtils.getOutputStream(destURL, overwrite);
            copyFile(inputStream, outputStream, listener);
        } catch (IllegalArgumentException e) {
            iaeHappening = e;
        } catch (IOException e) {
            ioErrorHappening = e;
        } finally {
            transferUtils.disconnect();
        }

        if (ioErrorHappening != null) {
            throw ioErrorHappening;
        }
        if (iaeHappening != null) {
            throw iaeHappening;
        }

        logger.debug("Copy of the file ok : " + destURL.getPath());
    }

    /**
     * @param inputStream
     * @param destURL
     * @param listener
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyFile(InputStream inputStream, URL destURL,
            CopyStreamListener listener) throws IOException, UnexpectedInputException {
        // Defaults to overwrite false.
        copyFile(inputStream, destURL, listener, false);
    }

    /**
     * @param inputStream
     * @param destURL
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyFile(InputStream inputStream, URL destURL)
            throws IOException, UnexpectedInputException {
        copyFile(inputStream, destURL, null);
    }

    /**
     *
     * @param inputStream
     * @param destURL
     * @param overwrite
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static void copyFile(InputStream inputStream, URL destURL,
            boolean overwrite) throws IOException, UnexpectedInputException {
        copyFile(inputStream, destURL, null, overwrite);
    }

    /**
     *
     * @param inputStream
     * @param outputStream
     * @param listener
     * @throws IOException
     */
    public static void copyFile(InputStream inputStream,
            OutputStream outputStream, CopyStreamListener listener) throws IOException {
        // Closes both streams when done.
        copyFile(inputStream, outputStream, listener, true, true);
    }

    /**
     *
     * @param inputStream
     * @param outputStream
     * @param listener
     * @param closeInput
     * @param closeOutput
     * @throws IOException
     */
    protected static void copyFile(InputStream inputStream,
            OutputStream outputStream, CopyStreamListener listener,
            boolean closeInput, boolean closeOutput) throws IOException {
        // Util.copyStream reports failures as CopyStreamException. The wrapped IOException is
        // unwrapped and rethrown after both closes, so callers see the original cause. The
        // overloads pass a null listener through to it.
        IOException ioe = null;
        try {
            // 50 KB buffer, unknown stream size
            Util.copyStream(inputStream, outputStream, 51200, -1L, listener);
            logger.debug("Copy of the file ok between the two streams ");
        } catch (CopyStreamException e) {
            ioe = e.getIOException();
        } finally {
            try {
                // Output is closed before input. A failure closing either one is only logged,
                // never thrown, so a successful copy cannot fail at this point.
                if (closeOutput) {
                    outputStream.close();
                }
            } catch (Exception e) {
                logger.error("during connection closing", e);
            }
            try {
                if (closeInput) {
                    inputStream.close();
                }
            } catch (Exception e) {
                logger.error("during connection closing", e);
            }
        }

        if (ioe != null) {
            throw ioe;
        }

    }

    /**
     *
     * @param inputStream
     * @param outputStream
     * @param closeInput
     * @param closeOutput
     * @throws IOException
     */
    protected static void copyFile(InputStream inputStream,
            OutputStream outputStream, boolean closeInput, boolean closeOutput)
            throws IOException {
        // Copies without a listener; the flags choose which streams get closed.
        copyFile(inputStream, outputStream, null, closeInput, closeOutput);
    }

    /**
     *
     * @param inputStream
     * @param outputStream
     * @throws IOException
     */
    public static void copyFile(InputStream inputStream,
            OutputStream outputStream) throws IOException {
        // Copies without a listener and closes both streams.
        copyFile(inputStream, outputStream, null);
    }

    /**
     *
     * @param url
     * @return boolean
     * @throws IOException
     * @throws UnexpectedInputException
     */
    public static boolean delete(URL url) throws IOException,
            UnexpectedInputException {
        // A null URL is rejected before any stream is touched.
        if (url == null || url.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }

        logger.debug("Deleting file for url: " + removeCredential(url).toString());

        // the streams on this URL, or below it when it is a folder
        String deleted = url.toString();
        // The added '/' keeps siblings apart: deleting 'file:/data/dir' closes streams on
        // 'file:/data/dir' and 'file:/data/dir/a.txt' but not on 'file:/data/dir2/x'. Matching is
        // textual, so a stream registered with credentials or a port in its URL only matches a url
        // spelled the same way.
        String deletedFolder = deleted.endsWith("/") ? deleted : deleted + "/";
        for (Iterator<String> it = outputstreams.keySet().iterator(); it.hasNext();) {
            String urlOs = it.next();
            if (urlOs.equals(deleted) || urlOs.startsWith(deletedFolder)) {
                logger.debug("Closing outputsream for url: " + urlOs);
                OutputStream out = outputstreams.get(urlOs);
                if (out != null) {
                    // The entry is removed through the iterator before close. The wrapper's own
                    // remove then finds nothing and leaves the map unchanged, so the iteration is
                    // not disturbed.
                    it.remove();
                    // Closing an already closed or broken stream may fail
                    try {
                        // Any failure on close is logged at debug level and the loop goes on to
                        // the next stream.
                        out.close();
                    } catch (Exception e) {
                        logger.debug("Can't close outputstream: " + urlOs);
                    }
                }
            }
        }

        // Dispatch happens only after all matching streams are closed.
        FileProtocol protocol = FileProtocol.getProtocol(url.getProtocol());
        switch (protocol) {
        case CIFS:
            return CIFSTransferUtils.delete(url);
        case FTP:
            return FTPTransferUtils.delete(url);
        case FILE:
            return FileTransferUtils.delete(url);
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }
    }

    /**
     *
     * @param url
     *            complete URL of the file to rename (ftp://user:mdp
     *            @ip:21/dir/file)
     * @param newName
     *            name for the file URL
     * @return result of the protocol-specific rename
     * @throws UnexpectedInputException
     * @throws IOException
     */
    public static boolean rename(URL url, String newName)
            throws IOException, UnexpectedInputException {
        // Checks and dispatch as in delete, but no registered stream is closed first.
        if (url == null || url.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }

        FileProtocol protocol = FileProtocol.getProtocol(url
                .getProtocol());

        switch (protocol) {
        case CIFS:
            return CIFSTransferUtils.rename(url, newName);
        case FTP:
            return FTPTransferUtils.rename(url, newName);
        case FILE:
            return FileTransferUtils.rename(url, newName);
        default:
            throw new UnexpectedInputException("Protocol not supported");
        }

    }

    /**
     *
     * @param url
     * @return long the available to write
     * @throws UnexpectedInputException
     */
    public static long getAvailableSize(URL url)
            throws UnexpectedInputException {
        // Only local files report free space; CIFS, FTP and unknown schemes are rejected with the
        // URL in the message.
        if (url == null || url.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }

        logger.debug("Getting Available Size on storage: " + removeCredential(url).toString());

        FileProtocol protocol = FileProtocol.getProtocol(url.getProtocol());
        switch (protocol) {
        case CIFS:
            throw new UnexpectedInputException("Protocol not supported, URL : "
                    + url);
        case FTP:
            throw new UnexpectedInputException("Protocol not supported, URL : "
                    + url);
        case FILE:
            return FileTransferUtils.getAvailableSize(url);
        default:
            throw new UnexpectedInputException("Protocol not supported, URL : "
                    + url);
        }
    }

    public static int calculatePort(URL url) {

        if (url.getPort() != -1) {
            return url.getPort();
        }

        if (url.getDefaultPort() != -1) {
            return url.getDefaultPort();
        }

        return DEFAULT_FTP_PORT;
    }

    /**
     *
     * @param filePath
     * @return byte array of the file at filePath
     * @throws UnexpectedInputException
     * @throws IOException
     */
    public static byte[] getContentFromURL(URL filePath)
            throws UnexpectedInputException, IOException {

        // The whole content is collected in memory.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            copyFile(filePath, os);
            // copyFile has already closed os. Closing a ByteArrayOutputStream has no effect, so
            // toByteArray still returns every byte written.
            return os.toByteArray();
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                logger
                        .error(
                                "Error during getContentFromURL ( unable to close ByteArrayOutputStream )",
                                e);
            }
        }
    }

    /**
     *
     * @param filePath
     * @return String content of the file at filePath
     * @throws UnexpectedInputException
     * @throws IOException
     */
    public static String getStringContentFromUrl(URL filePath)
            throws UnexpectedInputException, IOException {

        // Decodes with the platform default charset.
        return new String(getContentFromURL(filePath));

    }
    
    public static void copyFTPFileWithFXP(URL source, URL destination)
    throws IOException, UnexpectedInputException{
        // Both URLs are checked here, unlike the other dispatchers, because both must be FTP.
        if(source == null || source.getProtocol() == null || destination == null
                || destination.getProtocol() == null) {
            throw new UnexpectedInputException("Illegal URL");
        }
        FileProtocol protocolSource = FileProtocol.getProtocol(source.getProtocol());
        FileProtocol protocolDestination = FileProtocol.getProtocol(destination.getProtocol());
        if(FileProtocol.FTP.equals(protocolSource) && FileProtocol.FTP.equals(protocolDestination)){
            // isDirectory asks the FTP server about the source. Only a plain file goes on to
            // FxpUtils.transferFXP, with destination passed as given.
            if(!TransferUtils.isDirectory(source)){
                FxpUtils.transferFXP(source, destination);
            }else{
                throw new UnexpectedInputException("The source URL refers to a directory and not to a file!");
            }
        }else{
            throw new UnexpectedInputException("Both URLs must be FTP URLs in order "
                    + "to transfer using FXP!");
        }
    }

}
