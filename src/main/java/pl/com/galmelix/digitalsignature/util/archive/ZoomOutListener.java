/*
 * Forwards each action event to PdfViewerPanel's zoom-out handler, passing along the panel it was
 * built for.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomOutListener implements ActionListener {

  final PdfViewerPanel parent;

  ZoomOutListener(PdfViewerPanel parent) {
    this.parent = parent;
  }

  public void actionPerformed(ActionEvent event) {
    PdfViewerPanel.invokeOnZoomOut(parent, event);
  }

}
