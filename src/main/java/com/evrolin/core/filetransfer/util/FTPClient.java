package com.evrolin.core.filetransfer.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.net.ftp.FTPCommand;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.io.CopyStreamListener;
import org.apache.commons.net.io.Util;
import org.apache.log4j.Logger;

/**
 * FTPClient is only an extension of FTPclient
 * This is used for correcting apache API issues.
 *
 */
public class FTPClient
    extends org.apache.commons.net.ftp.FTPClient
{
    /** Log4J */
    private Logger logger = Logger.getLogger(FTPClient.class);

    /*
     * Explicit current folder prefix, so that names starting with "-"
     * are not taken as list options.
     */
    private final String CURRENT_DIRECTORY = "./";
    
    /**
     * @category retrieveBinaryFile()
     * 
     * This is similar to retrieveFile, but won't ASCII encode the file
     * If you're using something else than the commons API, take care
     * of wrapping your output stream in a buffered OutputStream
     * 
     * @param remote
     * @param local
     * @param listener
     * @return
     * @throws IOException
     */
    public boolean retrieveBinaryFile(String remote, OutputStream local, CopyStreamListener listener) throws IOException
    {
        Socket socket;
        if ((socket = _openDataConnection_(FTPCommand.RETR, remote)) == null) {
            return false;
        }

        // The data socket is read through a buffer of getBufferSize bytes.
        InputStream input = new BufferedInputStream(socket.getInputStream(), getBufferSize());

        // Because the flush flag is false, the target stream is not flushed after each write.
        try
        {
            // -1: unknown stream size
            Util.copyStream(input, local, getBufferSize(), -1L, listener, false );
        }
        catch ( IOException e)
        {
            try
            {
                // The socket is closed before rethrowing, so the data connection is not left open.
                // A failure while closing is only logged, and the copy error is still thrown.
                socket.close();
            }
            catch ( IOException f )
            {
                logger.warn(e);
            }

            throw e;
        }

        socket.close();

        // completePendingCommand reads the server's final reply to RETR, and its result is the
        // return value.
        return completePendingCommand();
    }

    /**
     * @category storeBinaryFile()
     * 
     * The storeBinaryFile method is similar to the storeFile method but
     * remove the ASCII encodind provided by the retrieveFile method.
     * If you're using something else than the commons API, take care
     * of wrapping your output stream in a buffered OutputStream
     * 
     * @param remote
     * @param local
     * @param listener
     * @return
     * @throws IOException
     */
    public boolean storeBinaryFile(String remote, InputStream local, CopyStreamListener listener) throws IOException
    {
        Socket socket;
        if ((socket = _openDataConnection_(FTPCommand.STOR, remote)) == null) {
            return false;
        }

        OutputStream output = new BufferedOutputStream(socket.getOutputStream(), getBufferSize());

        try
        {
            // -1: unknown stream size
            Util.copyStream(local, output,
                            getBufferSize(),
                            -1L, listener, false);
        }
        catch (IOException e)
        {
            try
            {
                socket.close();
            }
            catch (IOException f)
            {
                logger.warn(e);
            }
            throw e;
        }


        // The buffered stream is closed before the socket, so the remaining buffered bytes are
        // sent first.
        output.close();
        socket.close();

        return completePendingCommand();
    }

    @Override
    public FTPFile[] listFiles(String fileName) throws IOException
    {
        // fix issue with "-"
        // when the name start with a "-", this method considers the file
        // is a list modifier, those options usually come before the name
        // this will break the normal flow execution.
        // As we can't know if the given "-" file on the remote system is a
        // file or a folder, the current directory is listed first.
        // Be careful, this algorithm introduce a supplementary request. This
        // 2nd request consist of a list (of the files) which is quite an
        // heavy load. TODO optimize the algorithmn
        if(fileName == null) 
        {
            // A null name is passed straight to the parent class.
            return super.listFiles( fileName );
        }

        if(fileName.startsWith("-"))
        {
            // The current folder is listed and the entry is matched by exact name.
            FTPFile[] ftpFiles = super.listFiles(CURRENT_DIRECTORY);

            FTPFile rightFTPFile = null;

            for(FTPFile ftpFile: ftpFiles)
            {
                if(ftpFile.getName().equals(fileName))
                {
                    rightFTPFile = ftpFile;
                    break;
                }
            }

            // A name that is not found yields an empty array, not an exception.
            if(rightFTPFile == null)
                // TODO this is a quick and dirty hack to avoid exception and ease the display
                return new FTPFile[0];

            // The "./" prefix keeps "-" from being the first character of the list argument.
            if(rightFTPFile.isDirectory())
                return super.listFiles(CURRENT_DIRECTORY + fileName);
            else
                return new FTPFile[] {rightFTPFile};
        }

        return super.listFiles(fileName);
    }
}
