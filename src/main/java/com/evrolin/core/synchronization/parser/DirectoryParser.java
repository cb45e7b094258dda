package com.evrolin.core.synchronization.parser;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.filesystem.FileSystem;
import com.evrolin.core.synchronization.ParserFileType;
import com.evrolin.core.synchronization.exceptions.InnerParserException;

import java.io.InputStream;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;

/**
 * A directory parser parse a directory and can use or not FileParser
 *
 * @param <E> The type of item parsed by this file
 */
public abstract class DirectoryParser<E> {
    /**
     * Parse a directory
     * @param dir The directory to parse
     * @param source The file system holding the directory
     * @return Response
     * @throws Exception raised if the directory cannot be parsed
     */
    public abstract <F extends File> DirectoryParser.Response<E, F> parse(F dir, FileSystem<F> source) throws Exception;

    /**
     * The specified ParserFileType
     * @return The code for this parser
     */
    public abstract ParserFileType getCode();

    /**
     * Parses the files directly inside dir that the parser's pattern accepts. The whole name must
     * match, and a null pattern accepts every file. Null results are left out. The first failure
     * stops the loop and propagates. The result is ordered and keyed by file name only.
     */
    protected <R, F extends File> TreeMap<F, R> parseChildsWith(F dir, FileParser<R> parser, FileSystem<F> source) throws Exception {
        Pattern pattern = parser.getMatcher();
        TreeMap<F, R> result = new TreeMap<F, R>(new Comparator<F>() {
            @Override
            public int compare(F o1, F o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        for (F f : source.getChilds(dir.getPath()).values()) {
            if (f.isFile() && (pattern == null || pattern.matcher(f.getName()).matches())) {
                R parsed = parseFileWith(f.getPath(), parser, source);
                if (parsed != null) {
                    result.put(f, parsed);
                }
            }
        }

        return result;
    }
    /**
     * Parse a file using a FileParser
     * @param path The path of the file to parse
     * @param parser The parser to use
     * @param source The file system holding the file
     * @param <R> The type of item returned by the parser
     * @return The parsed item
     * @throws Exception an InnerParserException if the parser fails
     */
    protected <R, F extends File> R parseFileWith(String path, FileParser<R> parser, FileSystem<F> source) throws Exception {
        // The stream is closed whether opening, parsing or returning fails. Only exceptions from
        // the parser are wrapped in InnerParserException, while a failure to open the stream
        // propagates unchanged.
        InputStream stream = null;

        try {
            stream = source.getInputStream(path);

            try {
                return parser.parse(stream);
            } catch (Exception e) {
                throw new InnerParserException(parser.getCode(), e);
            }
        } finally {
            IOUtils.closeQuietly(stream);
        }
    }

    /**
     * Response class returned by a directory parser, contains both files parsed and the parsed entity.
     * @param <E> The parsed item class
     */
    public static class Response<E, F extends File> {
        private Map<F, ParserFileType> files;
        private E result;

        public Response(Map<F, ParserFileType> files, E result) throws Exception {
            // The copy uses the natural ordering of F. A comparator on the given map is not kept,
            // so F must be Comparable once any file is present.
            this.files = new TreeMap<>(files);

            this.result = result;
        }

        public E getResult() {
            return result;
        }

        public Map<F, ParserFileType> getFiles() {
            return files;
        }
    }
}
