package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the dialog.
 */
class MainFrameActionListener1 implements ActionListener {
    /**
     * Dialog notified of the action.
     */
    final SignatureDialog frame;

    /**
     * Creates listener with given reference to dialog.
     *
     * @param frame dialog reference.
     */
    MainFrameActionListener1(final SignatureDialog frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        SignatureDialog.signSelected(frame, actionEvent);
    }
}
