/*
 * Forwards a button action to PdfViewerPanel's next-page handler, passing along the panel it was
 * built with and the event.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextPageListener implements ActionListener {

  final PdfViewerPanel parent;

  NextPageListener(PdfViewerPanel parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent event) {
    PdfViewerPanel.invokeOnNextPage(parent, event);
  }

}
