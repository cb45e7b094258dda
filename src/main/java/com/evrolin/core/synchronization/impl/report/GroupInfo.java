/*
 * Holds a directory path and the ParserFileType of the parser that recognised it; each PathInfo in
 * that group points to it.
 */
package com.evrolin.core.synchronization.impl.report;

import com.evrolin.core.synchronization.ParserFileType;

public class GroupInfo {
    private ParserFileType code;
    private String root;

    public GroupInfo(String root, ParserFileType code) {
        this.root = root;
        this.code = code;
    }

    public ParserFileType getCode() {
        return code;
    }

    public String getRoot() {
        return root;
    }
}
