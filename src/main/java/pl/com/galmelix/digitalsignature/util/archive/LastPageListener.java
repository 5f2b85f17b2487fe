/*
 * Forwards a button action to PdfViewerPanel's last-page handler, passing along the panel it was
 * built with and the event.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LastPageListener implements ActionListener {

  final PdfViewerPanel parent;

  LastPageListener(PdfViewerPanel parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent event) {
    PdfViewerPanel.invokeOnLastPage(parent, event);
  }

}
