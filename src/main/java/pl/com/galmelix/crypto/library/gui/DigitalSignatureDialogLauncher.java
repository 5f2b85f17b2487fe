/*
 * A Runnable that builds a DigitalSignatureDialog with a null constructor argument and makes it
 * visible.
 */
package pl.com.galmelix.crypto.library.gui;

/**
 * Klasa służąca do uruchamiania okna drzewa plików.
 */
final class DigitalSignatureDialogLauncher implements Runnable {
    /**
     * Uruchamia GUI.
     */
    @Override
    public void run() {
        new DigitalSignatureDialog(null).setVisible(true);
    }
}
