/*
 * Forwards each action event to PdfViewerPanel's fit-height handler, passing along the panel it
 * was built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FitHeightListener implements ActionListener {

  final PdfViewerPanel parent;

  FitHeightListener(PdfViewerPanel parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent event) {
    PdfViewerPanel.invokeOnFitHeight(parent, event);
  }

}
