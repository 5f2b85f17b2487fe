/*
 * A callback that a preview panel calls with the text of each message.
 */
package pl.com.galmelix.crypto.library.gui;

/**
 * Told of each message a preview panel shows.
 */
public interface MessageListener {

    void messageShown(String message);
}
