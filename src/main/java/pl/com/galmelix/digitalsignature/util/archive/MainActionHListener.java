/*
 * Forwards each action event, together with the panel given at construction, to
 * PdfViewerPanel.invokePreviousPage.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionHListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionHListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokePreviousPage(frame, e);
    }
}
