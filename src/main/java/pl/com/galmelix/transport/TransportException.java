/*
 * A checked exception for read failures. The two-argument form keeps the underlying cause, as
 * DataReader does when it wraps an IOException.
 */
package pl.com.galmelix.transport;

/**
 * Data could not be read from where it was asked for.
 */
public class TransportException extends Exception {
    private static final long serialVersionUID = 1L;

    public TransportException(String message) {
        super(message);
    }

    public TransportException(String message, Throwable cause) {
        super(message, cause);
    }
}
