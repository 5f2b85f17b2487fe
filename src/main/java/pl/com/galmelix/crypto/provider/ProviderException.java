/*
 * Checked exception that wraps failures of the library list or of key store creation, with the
 * cause kept.
 */
package pl.com.galmelix.crypto.provider;

/**
 * A token library or a token could not be used.
 */
public class ProviderException extends Exception {
    private static final long serialVersionUID = 1L;

    public ProviderException(String message, Throwable cause) {
        super(message, cause);
    }
}
