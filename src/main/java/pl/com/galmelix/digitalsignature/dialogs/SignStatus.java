/*
 * Three read-only queries on a finished key selection: whether it was cancelled, and two
 * KeyCertInfo results.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * The outcome of a key selection.
 */
public interface SignStatus {
    boolean isCancelled();

    KeyCertInfo getSelectedKey();

    KeyCertInfo getResultKey();
}
