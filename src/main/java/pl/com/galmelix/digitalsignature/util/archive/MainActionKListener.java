/*
 * Forwards each action event to PdfViewerPanel.invokeGoToLastPage, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionKListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionKListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeGoToLastPage(frame, e);
    }
}
