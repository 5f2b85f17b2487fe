/*
 * Forwards every mouse click, with the DigitalSignatureDialog given at construction, to the static
 * DigitalSignatureDialog.handleCertClick; the MouseAdapter defaults ignore other mouse events.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks to the dialog.
 */
class CertIconMouseListener extends MouseAdapter {

    final DigitalSignatureDialog owner;

    CertIconMouseListener(final DigitalSignatureDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
        DigitalSignatureDialog.handleCertClick(owner, mouseEvent);
    }
}
