/*
 * Builds small zip and jar files in a JUnit temporary folder and loads them into ZipBrowserPanel
 * and JarBrowserPanel, subclassed so their parts are added without layout constraints. The first
 * test reads the tree the panel builds through each node's user object, then checks the details
 * shown for a selected file. The second checks that the description pane's visibility follows
 * every load in turn.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ZipBrowserPanelTest {

    @TempDir
    Path dir;

    /**
     * The nodes are DefaultMutableTreeNodes whose user object is the label shown; files are
     * expected to hold an ItemLabel.
     */
    private static Object item(TreeNode node) {
        return ((DefaultMutableTreeNode) node).getUserObject();
    }

    @Test
    void listsTheArchiveAsATreeAndDescribesTheClickedFile() throws Exception {
        File zip = dir.resolve("docs.zip").toFile();
        // dir has no entry of its own, so the tree must make that folder from the a.txt path
        // alone; empty/ is an explicit folder, and top.txt is an empty file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("dir/a.txt"));
            out.write("hello".getBytes());
            out.putNextEntry(new ZipEntry("empty/"));
            out.putNextEntry(new ZipEntry("top.txt"));
        }
        // BorderLayout refuses the panel's hidden (empty) position names, so here its
        // parts are added without them; the listing itself does not depend on them
        ZipBrowserPanel panel = new ZipBrowserPanel(true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void addImpl(Component comp, Object constraints, int index) {
                super.addImpl(comp, null, index);
            }
        };
        panel.loadFile(zip);

        JTree tree = ViewerTestSupport.find(panel, JTree.class);
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        assertEquals("docs.zip", ((JLabel) item(root)).getText());
        assertEquals(3, root.getChildCount());
        TreeNode folder = root.getChildAt(0);
        assertEquals("dir", ((JLabel) item(folder)).getText());
        assertEquals("a.txt", ((ItemLabel) item(folder.getChildAt(0))).getText());
        assertFalse(item(root.getChildAt(1)) instanceof ItemLabel, "an empty folder is a folder");
        assertEquals("empty", ((JLabel) item(root.getChildAt(1))).getText());
        assertEquals("top.txt", ((ItemLabel) item(root.getChildAt(2))).getText());

        // Selecting a.txt and then dispatching a mouse release straight to the tree, with no real
        // click, makes the details appear in the panel's second component.
        tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) folder.getChildAt(0)).getPath()));
        tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
        String details = ViewerTestSupport.find(panel.getComponent(1), JLabel.class).getText();
        // a.txt holds the five bytes of hello, so its details must show the name and the size 5.
        assertTrue(details.contains("a.txt") && details.contains("5"), details);
    }

    @Test
    void describesAJarByItsManifestAfterArchivesWithoutOne() throws Exception {
        File bare = dir.resolve("bare.jar").toFile();
        // Without a Manifest argument, JarOutputStream writes no manifest, so bare.jar holds only
        // a.txt.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(bare))) {
            out.putNextEntry(new ZipEntry("a.txt"));
        }
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Built-By", "tester");
        File described = dir.resolve("described.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(described), manifest)) {
            out.putNextEntry(new ZipEntry("a.txt"));
        }
        JarBrowserPanel panel = new JarBrowserPanel(false) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void addImpl(Component comp, Object constraints, int index) {
                super.addImpl(comp, null, index);
            }
        };
        JScrollPane description = (JScrollPane) ViewerTestSupport.find(panel, JSplitPane.class).getRightComponent();

        // Order matters: a jar without a manifest, then a failing load that hides the pane, then a
        // jar whose Built-By value must show it again.
        panel.loadFile(bare);
        assertTrue(description.isVisible(), "a jar without a manifest is described too");
        assertThrows(Exception.class, () -> panel.loadFile(Files.writeString(dir.resolve("broken.jar"), "no archive").toFile()));
        assertFalse(description.isVisible());
        panel.loadFile(described);
        assertTrue(description.isVisible());
        assertTrue(((JLabel) description.getViewport().getView()).getText().contains("tester"));
    }
}
