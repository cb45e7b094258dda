package com.evrolin.core.synchronization.parser;

import com.evrolin.core.synchronization.ParserFileType;

import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * A file parser is a smaller parser that process a file.
 *
 * @param <E> The type of item parsed by this file
 */
public abstract class FileParser<E> {
    /**
     * If not null, this matcher is used to find if the child file match to parse it
     * the matcher is used by the {@link DirectoryParser} implementation against the file name.
     *
     * @return the matcher to test our file
     */
    public Pattern getMatcher() {
        // The default null means every file of the directory is handed to parse. Subclasses
        // override this to restrict by name, and the pattern must match the whole file name.
        return null;
    }

    /**
     * The specified ParserFileType
     *
     * @return The type of file parsed by this parser
     */
    public abstract ParserFileType getCode();

    /**
     * Parse a InputStream.
     *
     * @param stream The parsed stream content
     * @return The parsed File
     * @throws Exception raised if it cannot parse the stream
     */
    public abstract E parse(InputStream stream) throws Exception;
}
