/*
 * Serves files under one local root directory by joining the root with each path a caller passes.
 * The constructor normalizes the root once, so every method simply concatenates this.path + path,
 * and a path needs a leading "/" to become its own segment. getChilds lists a directory and builds
 * LocalFile entries whose paths mark directories with a trailing "/", so they can be passed back
 * into the other methods.
 */
package com.evrolin.core.filesystem.local;

import com.evrolin.core.filesystem.FileSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class LocalFileSystem
    implements FileSystem<LocalFile>
{
    /**
     * The assert only runs with assertions enabled, so otherwise any URL's path is used;
     * "file:/data/x/" gives the root "/data/x".
     */
    public static LocalFileSystem fromUrl( URL url )
    {
        assert "file".equals( url.getProtocol() );
        
        return new LocalFileSystem( url.getPath() );
    }
    
    private String path;
    
    /**
     * Examples: "data/" becomes "/data", while a lone "/" becomes the empty string.
     */
    public LocalFileSystem( String path )
    {
        // always starts with "/" and never ends with "/"
        this.path = (path.startsWith( "/" ) ? "" : "/") + (path.endsWith( "/" ) ? path.substring( 0, path.length() - 1 ) : path);
    }

    @Override
    public InputStream getInputStream( String path )
        throws IOException
    {
        return new FileInputStream( new java.io.File( this.path + path ) );
    }

    @Override
    public OutputStream getOutputStream( String path )
        throws IOException
    {
        java.io.File file = new java.io.File( this.path + path );

        // FileOutputStream truncates an existing file; if a parent directory is missing,
        // createNewFile throws IOException.
        if ( !file.exists() )
        {
            file.createNewFile();    
        }
        
        return new FileOutputStream( file );
    }

    @Override
    public void close(){}

    @Override
    public LocalFile getFile( String path )
        throws Exception
    {
        java.io.File file = getRealFile( path );

        // A missing path yields null rather than an exception.
        if ( file.exists() )
        {
            return new LocalFile( file, path );    
        }
        else
        {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.evrolin.core.filesystem.FileSystem#getLabel()
     */
    @Override
    public String getLabel()
    {
        return "file://" + this.path + "/";
    }
    
    public java.io.File getRealFile( String path )
    {
        return new java.io.File( this.path + path );
    }

    /* (non-Javadoc)
     * @see com.evrolin.core.filesystem.FileSystem#getChilds(java.lang.String)
     */
    @Override
    public Map<String, LocalFile> getChilds( String path )
        throws Exception
    {
        java.io.File[] childs = new java.io.File( this.path + path ).listFiles();

        // listFiles returns null when the path is not a directory or cannot be read.
        if ( childs == null )
        {
            throw new IOException( "Not a readable directory: " + this.path + path );
        }

        Map<String, LocalFile> result = new HashMap<String, LocalFile>();

        for ( java.io.File child : childs )
        {
            // directories get a trailing "/" in their path
            if ( child.isDirectory() )
            {
                // With path "/docs/" and child directory "img" this gives "/docs/img/", so path
                // should itself end with "/".
                result.put( child.getName(), new LocalFile( child, path + child.getName() + "/" ) );
            }
            else
            {
                result.put( child.getName(), new LocalFile( child, path + child.getName() ) );
            }
        }

        return result;
    }

}
