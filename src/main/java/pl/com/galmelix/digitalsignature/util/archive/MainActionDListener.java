/*
 * Forwards each action event, together with the panel given at construction, to
 * PdfViewerPanel.invokeZoomOut.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionDListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionDListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeZoomOut(frame, e);
    }
}
