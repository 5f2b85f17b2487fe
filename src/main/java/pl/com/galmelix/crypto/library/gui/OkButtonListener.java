/*
 * Forwards each action event, with the SignatureDialog given at construction, to the static
 * SignatureDialog.confirmClicked, and keeps no logic or state of its own.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the dialog.
 */
class OkButtonListener implements ActionListener {

    final SignatureDialog frame;

    OkButtonListener(final SignatureDialog frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        SignatureDialog.confirmClicked(frame, actionEvent);
    }
}
