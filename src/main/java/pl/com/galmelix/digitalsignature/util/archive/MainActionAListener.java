/*
 * Forwards each action event, together with the panel given at construction, to
 * PdfViewerPanel.invokeOpenFile.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainActionAListener implements ActionListener {
    final PdfViewerPanel frame;
    MainActionAListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeOpenFile(frame, e);
    }
}
