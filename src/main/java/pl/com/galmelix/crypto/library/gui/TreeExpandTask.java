package pl.com.galmelix.crypto.library.gui;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Task for expanding a path in the tree of the result panel.
 */
class TreeExpandTask implements Runnable {
    /**
     * Reference to result panel with the tree.
     */
    final DigitalSignatureDialog panel;

    /**
     * Array path to be expanded in the tree.
     */
    final TreeNode[] path;

    /**
     * Creates task with given reference to panel and node path to be expanded.
     *
     * @param panel reference to panel with tree.
     * @param path  node path to be expanded.
     */
    TreeExpandTask(DigitalSignatureDialog panel, TreeNode[] path) {
        this.panel = panel;
        this.path = path;
    }

    /**
     * Expands the node path in the tree of the result panel.
     */
    @Override
    public void run() {
        panel.fileTree.expandPath(new TreePath(path));
    }
}
