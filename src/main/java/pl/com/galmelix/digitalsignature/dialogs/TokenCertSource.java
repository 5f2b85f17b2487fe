/*
 * Contract for a source of keys and certificates: load tokens, optionally forcing a reload, then
 * list keys or certificates filtered by validity using a password container, and answer per entry
 * whether it is signable, has a certificate, or is selectable.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.io.IOException;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.PasswordContainer;
import pl.com.galmelix.crypto.provider.ProviderException;

public interface TokenCertSource {
    boolean loadTokens(boolean reload) throws ProviderException, IOException, InvalidBERException;

    KeyCertInfo[] getKeys(boolean validOnly, PasswordContainer password);

    KeyCertInfo[] getCertificates(boolean validOnly, PasswordContainer password);

    boolean isSignable(KeyCertInfo keyCertInfo);

    boolean hasCertificate(KeyCertInfo keyCertInfo);

    boolean isSelectable(KeyCertInfo keyCertInfo);
}
