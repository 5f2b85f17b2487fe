/*
 * Holds one listed token entry and answers questions about it by asking the TokenSlot it came
 * from. Lock state, login, logout and key lookup all go to the token. Subject, issuer, serial and
 * validity come straight from the certificate. The locked placeholder has no alias and no
 * certificate, so every certificate getter returns null for it. The key is never stored here: each
 * getPrivateKey call asks the token again by alias, so a logout between two calls makes the later
 * one return null.
 */
package pl.com.galmelix.crypto.provider;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Extension;

import pl.com.galmelix.crypto.library.SupportedCertificateType;

/**
 * One entry of a token: a certificate with its private key (if the token holds one), or, while
 * the token is locked, the token itself.
 */
public class KeyCertInfo {
    private final TokenSlot token;
    private final String alias;
    private final X509Certificate cert;
    private final boolean hasKey;

    /**
     * Package-private so that TokenSlot builds the entries. For the locked placeholder, alias and
     * cert are null and hasKey is false.
     */
    KeyCertInfo(TokenSlot token, String alias, X509Certificate cert, boolean hasKey) {
        this.token = token;
        this.alias = alias;
        this.cert = cert;
        this.hasKey = hasKey;
    }

    public X509Certificate getCert() {
        return cert;
    }

    /**
     * @return the key on the token, null while it is locked and for certificate-only entries
     */
    public PrivateKey getPrivateKey() {
        // Certificate-only entries never reach the token. Keyed entries get null from
        // TokenSlot.getKey while the token is locked or the lookup fails.
        return hasKey ? token.getKey(alias) : null;
    }

    /**
     * @return the SunPKCS11 provider of the token that holds the key, null for entries without a key
     */
    public Provider getProvider() {
        // Depends only on hasKey and not on the lock state, so a keyed entry returns the provider
        // even while its token is locked.
        return hasKey ? token.getProvider() : null;
    }

    public boolean isLocked() {
        // Reflects the token's current state, not its state when this entry was read.
        return !token.isOpen();
    }

    /**
     * Logs in to the entry's token.
     *
     * @return false when the token refused the PIN
     */
    public boolean unLock(char[] pin) {
        // TokenSlot.login reloads the key store with the PIN and rebuilds the token's entry list.
        // This object is not changed, so a placeholder stays without a certificate and a fresh
        // listing is needed to see the token's keys.
        return token.login(pin);
    }

    /**
     * Logs out of the entry's token: its keys need the PIN again.
     */
    public void lock() {
        token.logout();
    }

    public String getSlotName() {
        return token.getName();
    }

    public String getCertOrigin() {
        return token.getOrigin();
    }

    public SupportedCertificateType getCertificateType() {
        // The lock test runs first. An entry read while the token was open therefore reports
        // LOCKED after a logout, even though it still holds its certificate.
        if (isLocked()) {
            return SupportedCertificateType.LOCKED;
        }
        if (cert == null) {
            return SupportedCertificateType.NON_DETERMINED;
        }
        // Only the presence of the qcStatements extension decides QUALIFIED; its content is not
        // read.
        if (cert.getExtensionValue(Extension.qCStatements.getId()) != null) {
            return SupportedCertificateType.QUALIFIED;
        }
        return SupportedCertificateType.NONQUALIFIED;
    }

    public String getBasicSubject() {
        return cert == null ? null : commonName(cert.getSubjectX500Principal());
    }

    public String getExtendedSubject() {
        return cert == null ? null : cert.getSubjectX500Principal().getName();
    }

    public String getBasicIssuer() {
        return cert == null ? null : commonName(cert.getIssuerX500Principal());
    }

    public String getExtendedIssuer() {
        return cert == null ? null : cert.getIssuerX500Principal().getName();
    }

    /**
     * @return the serial number in decimal
     */
    public String getSerial() {
        return cert == null ? null : cert.getSerialNumber().toString();
    }

    public Date getValidityNotBefore() {
        return cert == null ? null : cert.getNotBefore();
    }

    public Date getValidityNotAfter() {
        return cert == null ? null : cert.getNotAfter();
    }

    private static String commonName(X500Principal principal) {
        // Takes the first CN found in the DER-encoded name, and the first value of a multi-valued
        // RDN. A name with no CN falls back to the RFC 2253 string, so O=Example,C=PL comes back
        // as that same text.
        RDN[] names = X500Name.getInstance(principal.getEncoded()).getRDNs(BCStyle.CN);
        return names.length > 0 ? IETFUtils.valueToString(names[0].getFirst().getValue()) : principal.getName();
    }
}
