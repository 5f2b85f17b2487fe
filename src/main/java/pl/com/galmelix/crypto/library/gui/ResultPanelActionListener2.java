package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the result panel.
 */
class ResultPanelActionListener2 implements ActionListener {
    /**
     * Result panel notified of the action.
     */
    final DigitalSignatureDialog panel;

    /**
     * Creates listener with given reference to result panel.
     *
     * @param panel result panel reference.
     */
    ResultPanelActionListener2(final DigitalSignatureDialog panel) {
        this.panel = panel;
    }

    /**
     * Forwards action to result panel.
     *
     * @param actionEvent event caused by the action.
     */
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        DigitalSignatureDialog.handleSignFile(panel, actionEvent);
    }
}
