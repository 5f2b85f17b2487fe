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
        ConfirmDialog handler = KeySelectionDialog.getHandler(dialog);
        if (handler != null) {
            handler.dispose();
        }
        if (status == null) {
            KeySelectionDialog.setHandler(dialog, null);
            return;
        }
        handler = SignatureDialogs.createMessageDialog(dialog, MessageManager.getMessage("keys.wait.title"), status, null, null);
        handler.setModal(false);
        KeySelectionDialog.setHandler(dialog, handler);
        handler.setVisible(true);
    }
}
