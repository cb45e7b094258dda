package com.evrolin.core.synchronization.impl.report;

import com.evrolin.core.filesystem.File;
import com.evrolin.core.synchronization.ParserFileType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Synchronization Report.
 *
 * <p>Contains a tree structured to stock Path and their infos but also a map source path => tree node.
 * The tree data is a {@link PathInfo} holding the ParserFileType, the group and the Exception raised.</p>
 */
public class SynchronizationReport {
    /**
     * Keyed by the full path as given to addPath. The values are the same node objects that hang
     * in the tree under root.
     */
    private Map<String, Tree> paths;
    private List<GroupInfo> groups;
    private int duration;
    private String source;
    private Date startedAt;
    private Tree root;

    public SynchronizationReport() {
        this.root = new Tree("root");
        // Concurrent collections let several threads register results. addPath is still
        // synchronized because the tree's child maps are plain TreeMaps.
        this.paths = new ConcurrentHashMap<>();
        this.groups = Collections.synchronizedList(new LinkedList<GroupInfo>());
    }

    /**
     * Add a path to the cached tree structure.
     * @param path The path of the file parsed
     * @param infos the informations gathered from the parser
     */
    public synchronized void addPath(String path, PathInfo infos) {
        // The path is split on "/" and walked from root, creating missing nodes. For example
        // "/a/b.xml" gives "", "a", "b.xml", and the empty segment is skipped. Adding the same
        // path again replaces its data.
        paths.put(path, root.child(Arrays.asList(path.split("/")).iterator(), infos));
    }

    /**
     * Add a group infos after a {@link com.evrolin.core.synchronization.parser.DirectoryParser} has been successfull
     * @param path The path of the directory parsed
     * @param type The type of directory parser
     * @param paths The paths of the files parsed
     */
    public void addGroup(String path, ParserFileType type, Map<? extends File, ParserFileType> paths) {
        // The directory node gets the group but no code. Each file in the group gets both its own
        // type and the group.
        GroupInfo group = new GroupInfo(path, type);
        this.groups.add(group);

        this.addPath(path, new PathInfo(PathInfo.PathType.DIRECTORY, group));

        for (Map.Entry<? extends File, ParserFileType> entry : paths.entrySet()) {
            this.addPath(
                    entry.getKey().getPath(),
                    new PathInfo(
                            entry.getKey().isFile() ? PathInfo.PathType.FILE : PathInfo.PathType.DIRECTORY,
                            entry.getValue(),
                            group
                    )
            );
        }
    }

    /**
     * Check whether a path is not yet registered in the cached tree.
     * @param path The path to check
     * @return true if no info is registered for this path yet
     */
    public boolean isPathAvailable(String path) {
        // Only paths passed to addPath count. Intermediate directories that were created
        // implicitly while walking the tree are still reported as available.
        return !paths.containsKey(path);
    }

    //------------------------------------------------------------------------------------------------------------------
    //  Basic getters and setters
    //------------------------------------------------------------------------------------------------------------------

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
        // The root node is printed under the source name instead of "root".
        this.root.setFilename(source);
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public TreeMap<String, Tree> getPaths() {
        // A sorted snapshot. Later additions do not show in it.
        return new TreeMap<>(paths);
    }

    public Collection<GroupInfo> getGroups() {
        return groups;
    }

    public void setWarning(File file, String message) {
        // Files that were never registered are silently ignored. An existing warning on the path
        // is replaced.
        if (paths.containsKey(file.getPath())) {
            paths.get(file.getPath()).getData().setWarning(message);
        }
    }
    //------------------------------------------------------------------------------------------------------------------
    //  Hierarchical getters/setters
    //------------------------------------------------------------------------------------------------------------------

    /**
     * If the parsing has failed on first node (root), the exception will be accessible with that functions
     * @return the root exception
     */
    public Exception getRootError() {
        // The root node only gets data when addPath receives a path with no segments, such as ""
        // or "/". Its error is returned only while no child exists.
        return root.children.size() == 0 && root.data != null ? root.data.getError() : null;
    }

    /**
     * Retrieve all the count of the "filetypes" found during the parsing
     * @return Counts (see ParserFileType) found during the process.
     */
    public Map<ParserFileType, Integer> getContentCounts() {
        TreeMap<ParserFileType, Integer> result = new TreeMap<>();

        for (Tree node : paths.values()) {
            PathInfo info = node.getData();

            // Grouped entries are skipped here and counted once per group below. For example, a
            // group holding three typed files adds 1 to the group's type. Entries that failed are
            // not counted.
            if (info.getGroup() == null && info.getCode() != null && info.getError() == null) {
                int count = result.containsKey(info.getCode()) ? result.get(info.getCode()) : 0;

                result.put(info.getCode(), ++count);
            }
        }

        for (GroupInfo group : groups) {
            int count = result.containsKey(group.getCode()) ? result.get(group.getCode()) : 0;

            result.put(group.getCode(), ++count);
        }

        return result;
    }

    /**
     * @return integer the error count gathered on the parsed structure.
     */
    public int getErrorCount() {
        return getErrors().size();
    }

    /**
     * @return map of element in trees where error are found
     */
    public Map<String, Tree> getErrors() {
        Map<String, Tree> result = new HashMap<>();

        for (Map.Entry<String, Tree> entry : paths.entrySet()) {
            PathInfo path = entry.getValue().getData();

            if (path.getError() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    /**
     * @return the warning assign to paths in trees
     */
    public Map<String, Tree> getWarnings() {
        Map<String, Tree> result = new HashMap<>();

        for (Map.Entry<String, Tree> entry : paths.entrySet()) {
            PathInfo path = entry.getValue().getData();

            if (path.getWarning() != null) {
                result.put(entry.getKey(), entry.getValue());
            }
        }

        return result;
    }

    public int getWarningCount() {
        return getWarnings().size();
    }

    public Tree getRoot() {
        return root;
    }

    /**
     * One node per path segment. Children are kept in name order, and only nodes reached by the
     * end of an added path carry data.
     */
    public static class Tree {
        private TreeMap<String, Tree> children;
        private PathInfo data = null;
        private String filename;

        public Tree(String filename) {
            this.children = new TreeMap<>();
            this.filename = filename;
        }

        public Tree child(Iterator<String> path, PathInfo data) {
            if (path.hasNext()) {
                String filename = path.next();
                // Empty segments from a leading or doubled "/" are skipped, so "/a//b" and "a/b"
                // reach the same node.
                if (filename.equals("")) {
                    return child(path, data);
                }
                Tree child = children.get(filename);
                if (child != null) {
                    return child.child(path, data);
                } else {
                    Tree node = new Tree(filename);
                    children.put(filename, node);

                    return node.child(path, data);
                }
            } else {
                // This replaces any data already on this node.
                this.data = data;

                return this;
            }
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();

            this.print(builder, "");

            return builder.toString();
        }

        private void print(StringBuilder builder, String header) {
            // Each line holds the name, " E" for an error, " W" for a warning, then [group/code]
            // or [code]. Children follow in name order, indented two more spaces per level.
            builder.append(header + filename);
            if (data != null) {
                if (data.getError() != null) builder.append(" E");
                if (data.getWarning() != null) builder.append(" W");
                if (data.getGroup() != null) {
                    if (data.getCode() != null) {
                        builder.append(" [" + data.getGroup().getCode().name() + "/" + data.getCode().name() + "]");
                    } else {
                        builder.append(" [" + data.getGroup().getCode().name() + "]");
                    }
                } else if (data.getCode() != null) {
                    builder.append(" [" + data.getCode().name() + "]");
                }
            }
            builder.append("\n");

            if (children != null) {
                String newheader = header + "  ";
                for (String child : children.keySet()) {
                    children.get(child).print(builder, newheader);
                }
            }
        }

        public Map<String, Tree> getChildren() {
            return children;
        }

        public PathInfo getData() {
            return data;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }
    }

}
