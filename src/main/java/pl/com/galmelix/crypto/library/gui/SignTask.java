/*
 * Clears the dialog's chosen certificate and key and then, only while the dialog's operation needs
 * a key, asks for a new one again through SignatureDialog.certClicked with a null event.
 */
package pl.com.galmelix.crypto.library.gui;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Change of the key of the signing dialog: the key in use is dropped and another one is chosen.
 */
final class SignTask {

    final SignatureDialog dialog;
    /** Certificate and key in use when the change was asked for. */
    final KeyCertInfo certificate;
    final KeyCertInfo key;

    SignTask(SignatureDialog dialog, KeyCertInfo certificate, KeyCertInfo key) {
        this.dialog = dialog;
        this.certificate = certificate;
        this.key = key;
    }

    /**
     * Drops the key in use and, where the operation takes a key, asks for another through the
     * certificate button's handler.
     */
    void run() {
        // Both fields are cleared first, so the dialog is left with no key even when keyRequired
        // is false and no new choice is asked for.
        dialog.certificate = null;
        dialog.keyCertificate = null;
        if (dialog.keyRequired) {
            SignatureDialog.certClicked(dialog, null);
        }
    }
}
