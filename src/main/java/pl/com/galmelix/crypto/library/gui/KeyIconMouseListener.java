/*
 * Forwards every mouse click, with the DigitalSignatureDialog given at construction, to the static
 * DigitalSignatureDialog.handleKeyClick; the MouseAdapter defaults ignore other mouse events.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks to the dialog.
 */
class KeyIconMouseListener extends MouseAdapter {

    final DigitalSignatureDialog owner;

    KeyIconMouseListener(final DigitalSignatureDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
        DigitalSignatureDialog.handleKeyClick(owner, mouseEvent);
    }
}
