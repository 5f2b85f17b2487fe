/*
 * Immutable wrapper holding the CipherSettings that Settings.getSigning creates anew for each
 * call.
 */
package pl.com.galmelix.crypto.settings;

/**
 * Settings of signing: the key provider's settings.
 */
public class SigningSettings {
    private final CipherSettings provider;

    SigningSettings(CipherSettings provider) {
        this.provider = provider;
    }

    public CipherSettings getProvider() {
        return provider;
    }
}
