/*
 * Opens the URI as a URL, reads every byte into memory and closes the stream. Any I/O failure,
 * including a malformed URL, is rethrown as a TransportException that keeps the cause.
 */
package pl.com.galmelix.transport;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/**
 * Reads the whole content behind a URI (file, jar or http).
 */
public class DataReader {

    private DataReader() {
    }

    public static byte[] readData(URI uri) throws TransportException {
        try (InputStream in = uri.toURL().openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new TransportException(e.getMessage(), e);
        }
    }
}
