/*
 * Forwards each action event, together with the panel given at construction, to
 * PdfViewerPanel.invokeZoomIn.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionEListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionEListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeZoomIn(frame, e);
    }
}
