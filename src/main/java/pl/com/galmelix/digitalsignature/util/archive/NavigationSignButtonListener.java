/*
 * Forwards each action event to PdfViewerPanel.invokeOpenFile, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NavigationSignButtonListener implements ActionListener {
    final PdfViewerPanel frame;
    NavigationSignButtonListener(PdfViewerPanel frame) {
        this.frame = frame;
    }
    public void actionPerformed(ActionEvent e) {
        PdfViewerPanel.invokeOpenFile(frame, e);
    }
}
