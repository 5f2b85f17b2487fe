/*
 * Forwards each action event to PdfViewerPanel.invokeNextPage, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionIListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionIListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeNextPage(frame, e);
    }
}
