/*
 * Forwards each action event to PdfViewerPanel's zoom-in handler, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomInListener implements ActionListener {

  final PdfViewerPanel parent;

  ZoomInListener(PdfViewerPanel parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent event) {
    PdfViewerPanel.invokeOnZoomIn(parent, event);
  }

}
