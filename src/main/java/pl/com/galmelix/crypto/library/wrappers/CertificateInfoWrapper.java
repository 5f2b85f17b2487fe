/*
 * Pairs an X.509 certificate with its supported type so that a certificate tree can label it by
 * subject and tell kinds apart; both values are fixed when it is built.
 */
package pl.com.galmelix.crypto.library.wrappers;

import java.security.cert.X509Certificate;

import pl.com.galmelix.crypto.library.SupportedCertificateType;

/**
 * A certificate shown in a certificate tree.
 */
public class CertificateInfoWrapper {

    private final X509Certificate certificate;
    private final SupportedCertificateType certType;

    public CertificateInfoWrapper(X509Certificate certificate, SupportedCertificateType certType) {
        this.certificate = certificate;
        this.certType = certType;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    /**
     * @return subject of the certificate
     */
    public String getBasicSubject() {
        // Returns the RFC 2253 form of the subject, for example CN=Test,O=Example, with no
        // trimming of its parts.
        return certificate.getSubjectX500Principal().getName();
    }

    public SupportedCertificateType getCertType() {
        return certType;
    }
}
