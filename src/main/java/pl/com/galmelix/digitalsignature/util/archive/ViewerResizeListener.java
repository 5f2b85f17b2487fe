/*
 * Acts on a single resize event: the first resize of the viewer's scroll pane decides how the
 * image is first shown, and then the listener removes itself so that later resizes leave the view
 * alone.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ViewerResizeListener implements ComponentListener {
    final ImageViewer viewer;
    private ViewerResizeListener(ImageViewer viewer) {
        this.viewer = viewer;
    }
    public void componentResized(ComponentEvent e) {
        // With a 640x480 viewport, an 800x600 icon is fitted, while a 300x200 icon is set on the
        // label unscaled. Width and height are checked separately, so a single dimension being too
        // large is enough.
        Dimension dim = ImageViewer.getScrollPaneOf(viewer).getViewport().getSize();
        // an image larger than the viewport is fitted, a smaller one shown as is
        if (AbstractSignaturePanel.getMarker() != null ||
                ImageViewer.getIconOf(viewer).getIconWidth() > dim.getWidth() ||
                ImageViewer.getIconOf(viewer).getIconHeight() > dim.getHeight()) {
            ImageViewer.fitActionPerformed(viewer, null);
            if (AbstractSignaturePanel.getMarker() != null) {
                ImageViewer.getLabelOf(viewer).setIcon(ImageViewer.getIconOf(viewer));
            }
        } else {
            ImageViewer.getLabelOf(viewer).setIcon(ImageViewer.getIconOf(viewer));
        }
        // Removes itself from the scroll pane only, so it has to be registered there for the
        // single-use behaviour to hold.
        ImageViewer.getScrollPaneOf(viewer).removeComponentListener(this);
    }
    public void componentHidden(ComponentEvent e) {
    }
    public void componentMoved(ComponentEvent e) {
    }
    public void componentShown(ComponentEvent e) {
    }
    /**
     * The listener argument is ignored; this constructor only delegates to the private one.
     */
    ViewerResizeListener(ImageViewer viewer, ViewerAction1Listener listener) {
        this(viewer);
    }
}
