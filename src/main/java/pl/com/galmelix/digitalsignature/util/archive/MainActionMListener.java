/*
 * Forwards each action event to PdfViewerPanel.invokeRotateLeft, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionMListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionMListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeRotateLeft(frame, e);
    }
}
