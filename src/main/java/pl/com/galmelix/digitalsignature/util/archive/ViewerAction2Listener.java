/*
 * Forwards each action event, together with the viewer given at construction, to
 * ImageViewer.zoomInActionPerformed.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerAction2Listener implements ActionListener {
    final ImageViewer viewer;
    ViewerAction2Listener(ImageViewer viewer) {
        this.viewer = viewer;
    }
    public void actionPerformed(ActionEvent e) {
        ImageViewer.zoomInActionPerformed(viewer, e);
    }
}
