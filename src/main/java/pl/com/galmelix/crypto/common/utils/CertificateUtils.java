/*
 * Returns the X.509 certificate held by a token key entry, read straight from the entry's getCert
 * accessor.
 */
package pl.com.galmelix.crypto.common.utils;

import java.security.cert.X509Certificate;

import pl.com.galmelix.crypto.provider.KeyCertInfo;

/**
 * Certificate helpers.
 */
public class CertificateUtils {

    /**
     * @return the certificate of a token entry
     */
    public static X509Certificate getCertificate(KeyCertInfo keyCert) {
        return keyCert.getCert();
    }
}
