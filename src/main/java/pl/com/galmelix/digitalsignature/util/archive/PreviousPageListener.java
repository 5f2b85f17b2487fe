/*
 * Forwards a button action to PdfViewerPanel's previous-page handler, passing along the panel it
 * was built with and the event.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviousPageListener implements ActionListener {

  final PdfViewerPanel parent;

  PreviousPageListener(PdfViewerPanel parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent event) {
    PdfViewerPanel.invokeOnPreviousPage(parent, event);
  }

}
