/*
 * Adapts a java.io.File into a filesystem entry with its name, caller-given path, length and file
 * flag.
 */
package com.evrolin.core.filesystem.local;

import com.evrolin.core.filesystem.File;

public class LocalFile
    extends File
{
    
    public LocalFile( java.io.File file, String path )
    {
        super( file.getName(),
               path,
               file.length(),
               file.isFile() );
    }
}
