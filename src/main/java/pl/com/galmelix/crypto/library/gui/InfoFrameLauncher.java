/*
 * A Runnable that creates a new InfoFrame and makes it visible each time it runs.
 */
package pl.com.galmelix.crypto.library.gui;

/**
 * Klasa służąca do uruchamiania okna informacji.
 */
final class InfoFrameLauncher implements Runnable {
    /**
     * Uruchamia okno.
     */
    @Override
    public void run() {
        new InfoFrame().setVisible(true);
    }
}
