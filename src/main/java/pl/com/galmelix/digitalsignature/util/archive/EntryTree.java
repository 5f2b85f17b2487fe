/*
 * Builds a directory tree from a flat array of archive entries. The root is named after the last
 * path segment of the given name. Each entry's slash-separated path is walked down from the root,
 * creating DirectoryNode levels where they are missing and placing file entries as leaves under
 * their last segment.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import pl.com.galmelix.util.StringUtil;

class EntryTree {

    private DirectoryNode root = null;

    final ArchiveBrowserPanel owner;

    public EntryTree(ArchiveBrowserPanel owner, String name) {
        this.owner = owner;
        // Backslashes become slashes so that lastIndexOf finds the last segment: "C:\\docs\\a.zip"
        // gives "a.zip", and a name with no slash is kept whole because -1 + 1 is 0.
        name = name.replace('\\', '/');
        name = name.substring(name.lastIndexOf("/") + 1);
        root = new DirectoryNode(owner, name);
    }

    public void addEntries(ArchiveEntry[] entries) {
        // A null array adds nothing, and the loop also stops after any entry once getMarker
        // returns non-null.
        for (int i = 0; entries != null && i < entries.length; i++) {
            addEntry(root, entries[i]);
            if (AbstractSignaturePanel.getMarker() != null) {
                break;
            }
        }
    }

    /**
     * For "a/b.txt" followed by "a/c.txt": the first call creates node a and puts b.txt in it, and
     * the second finds a already there, steps into it and adds c.txt.
     */
    public void addEntry(DirectoryNode parent, ArchiveEntry entry) {
        String name = entry.getName().replace('\\', '/');
        int i;
        String[] path = StringUtil.toTokenArray(name, "/");
        Object child;
        DirectoryNode node = parent;
        for (i = 0; i < path.length; i++) {
            child = entry;
            if (AbstractSignaturePanel.getMarker() == null) {
                if (!entry.isDirectory() && i == path.length - 1) {
                    // The last segment of a file is stored as a leaf, so a later file with the
                    // same path replaces the earlier one.
                    DirectoryNode.getChildrenOf(node).put(path[i], entry);
                    continue;
                }
                child = DirectoryNode.getChildrenOf(node).get(path[i]);
            }

            if (AbstractSignaturePanel.getMarker() == null) {
                // A segment that is missing, or that maps to a file entry, gets a new
                // DirectoryNode put under that name, which replaces any file stored there.
                if (child == null || !(child instanceof DirectoryNode)) {
                    DirectoryNode created = new DirectoryNode(owner, path[i]);
                    DirectoryNode.getChildrenOf(node).put(
                            DirectoryNode.getNameOf(created),
                            created);
                    node = created;
                    continue;
                }
            }
            node = (DirectoryNode) child;
        }
    }

    public DirectoryNode getRoot() {
        return root;
    }

}
