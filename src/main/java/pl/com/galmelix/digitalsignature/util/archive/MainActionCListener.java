/*
 * Forwards each action event, together with the panel given at construction, to
 * PdfViewerPanel.invokeFitWidth.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionCListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionCListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeFitWidth(frame, e);
    }
}
