/*
 * Tells whether a token entry carries a certificate that is valid at the current time.
 */
package pl.com.galmelix.validation;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Checks certificates of token entries.
 */
public class CertificateValidator {

    private CertificateValidator() {
    }

    /**
     * @return true when the entry has a certificate that is valid now
     */
    public static boolean isValid(KeyCertInfo info) {
        // A missing entry or certificate counts as invalid rather than throwing.
        if (info == null || info.getCert() == null) {
            return false;
        }
        try {
            // checkValidity compares against the current date. An expired certificate, or one that
            // is not yet valid, yields false.
            info.getCert().checkValidity();
            return true;
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            return false;
        }
    }
}
