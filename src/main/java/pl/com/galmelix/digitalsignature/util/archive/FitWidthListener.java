/*
 * Forwards each action event to PdfViewerPanel's fit-width handler, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FitWidthListener implements ActionListener {

  final PdfViewerPanel parent;

  FitWidthListener(PdfViewerPanel parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent event) {
    PdfViewerPanel.invokeOnFitWidth(parent, event);
  }

}
