package pl.com.galmelix.crypto.library.gui;

/**
 * Klasa służąca do uruchamiania GUI.
 */
final class MainFrameLauncher implements Runnable {
    /**
     * Uruchamia GUI.
     */
    @Override
    public void run() {
        new SignatureDialog().setVisible(true);
    }
}
