/*
 * Holds one directory level of the entry tree: a name plus a TreeMap, kept in name order, from
 * each child's name to a nested DirectoryNode or an ArchiveEntry.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.util.Map;
import java.util.TreeMap;

class DirectoryNode {
    private String name = null;
    private Map children = null;

    final ArchiveBrowserPanel owner;

    public DirectoryNode(ArchiveBrowserPanel owner, String name) {
        this.owner = owner;
        children = new TreeMap();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map getChildren() {
        return children;
    }

    /**
     * Static accessors through which EntryTree reads and changes the node's fields.
     */
    static Map getChildrenOf(DirectoryNode node) {
        return node.children;
    }

    static String getNameOf(DirectoryNode node) {
        return node.name;
    }

}
