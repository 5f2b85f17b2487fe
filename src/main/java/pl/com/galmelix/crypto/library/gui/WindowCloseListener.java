/*
 * Connects the closing of a signing dialog to its controller, so the window's close button ends
 * any running operation.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stops the running operation when the signing dialog is closed.
 */
class WindowCloseListener extends WindowAdapter {

    final SignatureDialog frame;

    WindowCloseListener(final SignatureDialog frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(final WindowEvent windowEvent) {
        frame.controller.stop();
    }
}
