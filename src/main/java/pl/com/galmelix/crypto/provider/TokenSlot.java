/*
 * Wraps one PKCS#11 provider and its PKCS11 key store. Its only changing state is entries: null
 * while locked, the read list once open. refresh and login both load the key store and rebuild
 * entries, and logout clears it. Every method that reads or writes entries is synchronized on the
 * slot. KeyCertInfo objects point back to their slot and ask it for keys and lock state.
 */
package pl.com.galmelix.crypto.provider;

import java.io.IOException;
import java.security.AuthProvider;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.security.auth.login.LoginException;

/**
 * One token: its SunPKCS11 provider and key store. Until somebody logged in to the token it is
 * locked and shows one locked entry; then it shows its certificates and keys.
 */
final class TokenSlot {
    private final Provider provider;
    private final String origin;
    private final KeyStore store;
    /**
     * One shared placeholder that stands for the whole token while it is locked; it has no alias,
     * certificate or key.
     */
    private final KeyCertInfo locked;
    private List<KeyCertInfo> entries;

    TokenSlot(Provider provider, String origin) throws ProviderException {
        this.provider = provider;
        this.origin = origin;
        try {
            this.store = KeyStore.getInstance("PKCS11", provider);
        } catch (KeyStoreException e) {
            throw new ProviderException(provider.getName(), e);
        }
        this.locked = new KeyCertInfo(this, null, null, false);
    }

    Provider getProvider() {
        return provider;
    }

    String getName() {
        return provider.getName();
    }

    String getOrigin() {
        return origin;
    }

    synchronized boolean isOpen() {
        return entries != null;
    }

    /**
     * Reads the token again without a PIN: it opens if it needs no login or is logged in already.
     */
    synchronized void refresh() {
        try {
            store.load(null, null);
            // entries is assigned only after readEntries succeeds. Any failure in loading or
            // reading marks the token locked.
            entries = readEntries();
        } catch (IOException | GeneralSecurityException e) {
            entries = null;
        }
    }

    /**
     * Logs in to the token.
     *
     * @return false when the token refused the PIN
     */
    synchronized boolean login(char[] pin) {
        try {
            store.load(null, pin);
            entries = readEntries();
            return true;
        } catch (IOException | GeneralSecurityException e) {
            // Any load or read failure counts as a refused PIN. entries keeps its earlier value,
            // so a token that was open stays open.
            return false;
        }
    }

    /**
     * Logs out of the token.
     */
    synchronized void logout() {
        try {
            ((AuthProvider) provider).logout();
        } catch (LoginException e) {
            // the token is closed anyway
        }
        // Cleared even when the provider logout failed, so the slot reports locked either way.
        entries = null;
    }

    /**
     * @return the private key under the alias, null while the token is locked
     */
    synchronized PrivateKey getKey(String alias) {
        try {
            // The store is asked only while the token is open; a lookup error gives null, the same
            // as a locked token.
            return entries == null ? null : (PrivateKey) store.getKey(alias, null);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    synchronized List<KeyCertInfo> getEntries() {
        // A locked token yields a one-element list holding the placeholder, never an empty list.
        // An open token with no usable certificate yields an empty list.
        return entries != null ? entries : Collections.singletonList(locked);
    }

    private List<KeyCertInfo> readEntries() throws GeneralSecurityException {
        List<KeyCertInfo> list = new ArrayList<KeyCertInfo>();
        for (String alias : Collections.list(store.aliases())) {
            Certificate cert = store.getCertificate(alias);
            // Aliases with no certificate or a non-X.509 one are skipped. hasKey records whether
            // the alias holds a private key entry.
            if (cert instanceof X509Certificate) {
                list.add(new KeyCertInfo(this, alias, (X509Certificate) cert,
                        store.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class)));
            }
        }
        return list;
    }
}
