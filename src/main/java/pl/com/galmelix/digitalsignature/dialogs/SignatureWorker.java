/*
 * Loads tokens on its own thread. It first registers itself as the dialog's worker, clears the
 * ready flag and shows a wait message, then calls loadTokens. Whatever the outcome, it then
 * restores readiness, clears the message, queues the widget updates to the event thread and
 * unregisters itself.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.ProviderException;

/**
 * Loads the tokens off the event thread while a wait message shows, then fills the dialog's lists.
 */
class SignatureWorker extends SignatureResult {
    private final KeySelectionDialog dialog;
    /**
     * Handed unchanged to loadTokens and read nowhere else.
     */
    private final boolean reload;

    SignatureWorker(KeySelectionDialog dialog, boolean reload) {
        this.dialog = dialog;
        this.reload = reload;
    }

    @Override
    public void run() {
        KeySelectionDialog.setWorker(dialog, this);
        KeySelectionDialog.setReady(dialog, false);
        KeySelectionDialog.fireShowStatus(dialog, MessageManager.getMessage("keys.wait.message"));
        try {
            KeySelectionDialog.getKeyProvider(dialog).loadTokens(reload);
        } catch (ProviderException | IOException | InvalidBERException e) {
            Logger logger = KeySelectionDialog.getLogger(dialog);
            if (logger != null) {
                logger.log(Level.WARNING, e.getMessage(), e);
            }
        } finally {
            KeySelectionDialog.setReady(dialog, true);
            KeySelectionDialog.fireShowStatus(dialog, null);
            // Swing components may only be touched on the event thread, so the combo refresh and
            // re-enabling the view button are queued instead of run here.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    KeySelectionDialog.fireRefreshCombos(dialog, null);
                    KeySelectionDialog.getViewButton(dialog).setEnabled(true);
                }
            });
            KeySelectionDialog.setWorker(dialog, null);
        }
    }
}
