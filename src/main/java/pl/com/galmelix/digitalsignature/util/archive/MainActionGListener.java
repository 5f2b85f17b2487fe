/*
 * Forwards each action event, together with the panel given at construction, to
 * PdfViewerPanel.invokeSkipBackward.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionGListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionGListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeSkipBackward(frame, e);
    }
}
