/*
 * Replaces the dialog's wait message. The current wait dialog, if any, is always disposed first. A
 * null status then empties the slot, and any other status builds a new message dialog that is
 * stored and shown.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

/**
 * Shows a status message over a {@link KeySelectionDialog} in a dialog without buttons that does not
 * block, or closes it ({@code null} status). Runs on the event thread.
 */
class StatusUpdate implements Runnable {
    private final KeySelectionDialog dialog;
    private final String status;

    StatusUpdate(KeySelectionDialog dialog, String status) {
        this.dialog = dialog;
        this.status = status;
    }

    @Override
    public void run() {
        ConfirmDialog waitDialog = KeySelectionDialog.getWaitDialog(dialog);
        if (waitDialog != null) {
            waitDialog.dispose();
        }
        if (status == null) {
            KeySelectionDialog.setWaitDialog(dialog, null);
            return;
        }
        waitDialog = SignatureDialogs.createMessageDialog(dialog, MessageManager.getMessage("keys.wait.title"), status, null, null);
        // Non-modal so setVisible returns at once and the event thread is not held while tokens
        // load.
        waitDialog.setModal(false);
        // Stored before showing so that the next update can find and dispose it.
        KeySelectionDialog.setWaitDialog(dialog, waitDialog);
        waitDialog.setVisible(true);
    }
}
