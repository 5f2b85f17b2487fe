/*
 * Forwards each action event, together with the viewer given at construction, to
 * ImageViewer.zoomOutActionPerformed.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerAction3Listener implements ActionListener {
    final ImageViewer viewer;
    ViewerAction3Listener(ImageViewer viewer) {
        this.viewer = viewer;
    }
    public void actionPerformed(ActionEvent e) {
        ImageViewer.zoomOutActionPerformed(viewer, e);
    }
}
