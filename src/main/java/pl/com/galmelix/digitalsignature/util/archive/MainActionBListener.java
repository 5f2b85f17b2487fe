/*
 * Forwards each action event, together with the panel given at construction, to
 * PdfViewerPanel.invokeFitHeight.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionBListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionBListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeFitHeight(frame, e);
    }
}
