/*
 * Immutable holder of the provider operation mode, which Settings.getSigning parses from the
 * provider.mode setting.
 */
package pl.com.galmelix.crypto.settings;

/**
 * Settings of a key provider.
 */
public class CipherSettings {
    private final int operationMode;

    CipherSettings(int operationMode) {
        this.operationMode = operationMode;
    }

    public int getOperationMode() {
        return operationMode;
    }
}
