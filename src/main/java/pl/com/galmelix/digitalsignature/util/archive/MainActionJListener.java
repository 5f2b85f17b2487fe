/*
 * Forwards each action event to PdfViewerPanel.invokeSkipForward, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionJListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionJListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeSkipForward(frame, e);
    }
}
