/*
 * Forwards each action event to PdfViewerPanel.invokeRotateRight, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionLListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionLListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeRotateRight(frame, e);
    }
}
