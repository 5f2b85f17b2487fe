/*
 * Forwards each action event, together with the viewer given at construction, to
 * ImageViewer.fitActionPerformed.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewerAction1Listener implements ActionListener {
    final ImageViewer viewer;
    ViewerAction1Listener(ImageViewer viewer) {
        this.viewer = viewer;
    }
    public void actionPerformed(ActionEvent e) {
        ImageViewer.fitActionPerformed(viewer, e);
    }
}
