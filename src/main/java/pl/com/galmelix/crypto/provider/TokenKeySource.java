/*
 * Supplies token entries to the signing dialogs in two steps. First, loadTokens fetches the
 * providers, refreshes every token and stores the result. Then getKeys and getCertificates filter
 * that stored snapshot without touching the libraries. The provider list is fetched on the first
 * call and again only on reload, but tokens are refreshed on every loadTokens call. The password
 * arguments are not read; unlocking goes through KeyCertInfo.unLock.
 */
package pl.com.galmelix.crypto.provider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.mozilla.jss.asn1.InvalidBERException;

import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.digitalsignature.dialogs.TokenCertSource;
import pl.com.galmelix.validation.CertificateValidator;

/**
 * The keys and certificates on the tokens of the configured PKCS#11 libraries ({@link ProviderManager}).
 */
public class TokenKeySource implements TokenCertSource {
    private static final Logger LOGGER = Logger.getLogger(TokenKeySource.class.getName());
    private List<HardwareProvider> providers;
    /**
     * Volatile and replaced whole, so a listing on another thread sees either the old list or the
     * new one, never a partly filled one.
     */
    private volatile List<TokenSlot> tokens = Collections.emptyList();

    public TokenKeySource() {
    }

    /**
     * Reads the tokens again.
     *
     * @param reload read the list of libraries again too (it changed)
     * @return true when there is at least one token
     * @throws ProviderException when there is no token and a library failed
     */
    @Override
    public boolean loadTokens(boolean reload) throws ProviderException, IOException, InvalidBERException {
        // The field starts null, so the first call always reads the providers even without reload.
        if (reload || providers == null) {
            providers = ProviderManager.getProviders();
        }
        List<TokenSlot> found = new ArrayList<TokenSlot>();
        // Only the first library failure is kept to be thrown; any later one is logged as a
        // warning right away.
        ProviderException failure = null;
        for (HardwareProvider provider : providers) {
            try {
                for (TokenSlot token : provider.getTokens()) {
                    // Refresh reopens tokens that need no PIN or are already logged in. It throws
                    // nothing: a failed read just leaves that token locked.
                    token.refresh();
                    found.add(token);
                }
            } catch (ProviderException e) {
                if (failure != null) {
                    LOGGER.log(Level.WARNING, e.getMessage(), e);
                } else {
                    failure = e;
                }
            }
        }
        // Stored before the error check, so even when this call throws, later listings show the
        // new empty result and not the previous tokens.
        tokens = found;
        if (failure != null) {
            // Example: with two libraries, one failing and one with a token, the failure is only
            // logged and true is returned. If no library yields a token, the first failure is
            // thrown.
            if (found.isEmpty()) {
                throw failure;
            }
            LOGGER.log(Level.WARNING, failure.getMessage(), failure);
        }
        return !found.isEmpty();
    }

    /**
     * @param validOnly only certificates valid now
     * @return the entries with a private key, and one entry for each locked token
     */
    @Override
    public KeyCertInfo[] getKeys(boolean validOnly, PasswordContainer password) {
        return list(true, validOnly);
    }

    /**
     * @param validOnly only certificates valid now
     * @return the entries with a certificate, and one entry for each locked token
     */
    @Override
    public KeyCertInfo[] getCertificates(boolean validOnly, PasswordContainer password) {
        return list(false, validOnly);
    }

    private KeyCertInfo[] list(boolean keys, boolean valid) {
        List<KeyCertInfo> list = new ArrayList<KeyCertInfo>();
        for (TokenSlot token : tokens) {
            for (KeyCertInfo info : token.getEntries()) {
                // Locked placeholders pass every filter so the user can still unlock them. For
                // other entries, the key test asks the token, and validity is checked only when
                // requested. Example: keys=true, valid=false keeps every open entry with a private
                // key and drops certificate-only ones.
                if (info.isLocked() || ((!keys || info.getPrivateKey() != null) && (!valid || CertificateValidator.isValid(info)))) {
                    list.add(info);
                }
            }
        }
        return list.toArray(new KeyCertInfo[list.size()]);
    }

    @Override
    public boolean isSignable(KeyCertInfo keyCertInfo) {
        // Asks the token for the key, so an entry whose token was locked after listing is not
        // signable.
        return keyCertInfo != null && keyCertInfo.getPrivateKey() != null;
    }

    /**
     * @return true when the entry has a certificate to use
     */
    @Override
    public boolean hasCertificate(KeyCertInfo keyCertInfo) {
        return keyCertInfo != null && keyCertInfo.getCert() != null;
    }

    /**
     * @return true for qualified certificates, the ones a restricted key policy lets be chosen
     */
    @Override
    public boolean isSelectable(KeyCertInfo keyCertInfo) {
        return keyCertInfo != null && keyCertInfo.getCertificateType() == SupportedCertificateType.QUALIFIED;
    }
}
