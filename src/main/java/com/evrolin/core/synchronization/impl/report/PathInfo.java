/*
 * Records what the synchronization report knows about one path. It holds whether the path is a
 * directory or a file, its parser type code, the group it belongs to, the exception that failed
 * it, and a warning. The constructors cover combinations of these, and none of them sets both a
 * group and an error. Only the warning can change after construction. The report's counts and
 * printing treat null fields as absent.
 */
package com.evrolin.core.synchronization.impl.report;

import com.evrolin.core.synchronization.ParserFileType;

public class PathInfo {
    private ParserFileType code;
    private Exception error;
    private GroupInfo group;
    private String warning;
    private PathType type;

    public PathInfo(PathType type, GroupInfo group) {
        this.group = group;
        this.type = type;
    }

    public PathInfo(PathType type, ParserFileType code, GroupInfo group) {
        this.group = group;
        this.type = type;
        this.code = code;
    }

    public PathInfo(PathType type, ParserFileType code, Exception error) {
        this.code = code;
        this.error = error;
        this.type = type;
    }

    public PathInfo(PathType type, Exception error) {
        this.error = error;
        this.type = type;
    }

    public PathInfo(PathType type, ParserFileType code) {
        this.code = code;
        this.type = type;
    }

    public PathInfo(PathType type) {
        this.type = type;
    }

    public ParserFileType getCode() {
        return code;
    }

    public Exception getError() {
        return error;
    }

    public GroupInfo getGroup() {
        return group;
    }

    public String getWarning() {
        return warning;
    }

    /**
     * Called after parsing to attach warning text; a null value clears the warning, and the path
     * then drops out of the report's warning list.
     */
    public void setWarning(String warning) {
        this.warning = warning;
    }

    public PathType getType() {
        return type;
    }

    public static enum PathType {
        DIRECTORY,
        FILE,
    }
}
