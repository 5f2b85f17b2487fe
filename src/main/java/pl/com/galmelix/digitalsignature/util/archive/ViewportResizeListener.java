/*
 * A one-time resize listener for the PDF panel's scroll pane: on the first resize it fits the page
 * to the width, then removes itself.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ViewportResizeListener implements ComponentListener {
    final PdfViewerPanel panel;
    private ViewportResizeListener(PdfViewerPanel panel) {
        this.panel = panel;
    }
    public void componentResized(ComponentEvent e) {
        // the page is fitted once the viewport has its size
        PdfViewerPanel.invokeFitWidth(panel, null);
        // Removing itself here means later resizes no longer refit the page, leaving any zoom the
        // user sets afterwards untouched.
        PdfViewerPanel.getScrollPane(panel).removeComponentListener(this);
    }
    public void componentHidden(ComponentEvent e) {
    }
    public void componentMoved(ComponentEvent e) {
    }
    public void componentShown(ComponentEvent e) {
    }
    ViewportResizeListener(PdfViewerPanel panel, FitHeightListener listener) {
        this(panel);
    }
}
