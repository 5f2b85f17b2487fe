/*
 * Expands the dialog's file tree along the TreePath built from the given node array, which runs
 * from the root to the target node.
 */
package pl.com.galmelix.crypto.library.gui;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

class TreePathExpander implements Runnable {

	TreePathExpander(DigitalSignatureDialog signaturedialog, TreeNode[] node) {
		owner = signaturedialog;
		nodes = node;
	}

	@Override
	public void run() {
		owner.fileTree.expandPath(new TreePath(nodes));
	}

	final DigitalSignatureDialog owner;
	final TreeNode[] nodes;
}
