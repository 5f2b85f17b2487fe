/*
 * Lets a JTree show any Swing component. It unwraps the user object of a DefaultMutableTreeNode
 * and returns a JComponent user object itself as the rendered cell; any other value falls back to
 * the default label rendering.
 */
package pl.com.galmelix.util.swing;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Tree renderer for nodes whose user objects are components: the component itself is drawn.
 */
public class ComponentTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    private final boolean markSelection;

    /**
     * @param markSelection whether a selected component is drawn in the selection colours
     */
    public ComponentTreeCellRenderer(boolean markSelection) {
        this.markSelection = markSelection;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // A value that is not a DefaultMutableTreeNode is tested directly, so a component placed
        // in the model as the node itself also works.
        Object userObject = value instanceof DefaultMutableTreeNode
                ? ((DefaultMutableTreeNode) value).getUserObject() : value;
        if (!(userObject instanceof JComponent)) {
            return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        }
        JComponent component = (JComponent) userObject;
        // With markSelection false, a selected component looks the same as an unselected one.
        boolean marked = markSelection && selected;
        // The same component is drawn on every repaint, so opacity and colours are reset on each
        // call. It is opaque only while marked, so an unmarked cell lets the tree background show
        // through.
        component.setOpaque(marked);
        component.setBackground(UIManager.getColor(marked ? "Tree.selectionBackground" : "Tree.textBackground"));
        component.setForeground(UIManager.getColor(marked ? "Tree.selectionForeground" : "Tree.textForeground"));
        return component;
    }
}
