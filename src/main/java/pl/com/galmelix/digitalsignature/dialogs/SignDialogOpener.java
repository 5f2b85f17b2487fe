/*
 * Owns its SignDialog through a new JFrame that is never shown, and passes null for the
 * certificate; System.exit(0) follows directly on setVisible.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.JFrame;

/**
 * Opens a {@link SignDialog} without a certificate, for trying it ({@link SignDialog#main}); the
 * program ends when the dialog is done.
 */
class SignDialogOpener implements Runnable {

    @Override
    public void run() {
        new SignDialog(new JFrame(), true, null, false).setVisible(true);
        System.exit(0);
    }
}
