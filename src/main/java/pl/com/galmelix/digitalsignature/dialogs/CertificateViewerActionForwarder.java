/*
 * Adapts CertificateViewer's static handleAction to ActionListener by passing every action event,
 * together with the viewer it was built for, to that method.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CertificateViewerActionForwarder implements ActionListener {
    final CertificateViewer target;

    CertificateViewerActionForwarder(CertificateViewer target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CertificateViewer.handleAction(target, e);
    }
}
