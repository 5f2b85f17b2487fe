/*
 * Forwards each action event, together with the panel given at construction, to
 * PdfViewerPanel.invokeGoToFirstPage.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionFListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionFListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeGoToFirstPage(frame, e);
    }
}
