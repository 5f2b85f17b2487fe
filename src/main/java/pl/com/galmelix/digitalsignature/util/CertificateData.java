/*
 * Holds display data for one certificate in final fields that are set once by the constructor and
 * read back through getters. No value is checked, so any field may be null. createLocked builds a
 * placeholder whose two subject fields carry the locked label taken from CertificateInfoRenderer.
 */
package pl.com.galmelix.digitalsignature.util;

import java.security.cert.X509Certificate;
import java.util.Date;

import pl.com.galmelix.crypto.library.SupportedCertificateType;

/**
 * What the certificate views show of one certificate.
 */
public class CertificateData {
    private final String basicSubject;
    private final String extendedSubject;
    private final String basicIssuer;
    private final String extendedIssuer;
    private final String serial;
    private final SupportedCertificateType certificateType;
    /**
     * Null for the locked placeholder, so callers must check it before use.
     */
    private final X509Certificate cert;
    /**
     * The Date objects are stored and returned as given, not copied; changing one changes what
     * this object reports.
     */
    private final Date validityNotBefore;
    private final Date validityNotAfter;
    private final String certOrigin;

    /**
     * Nothing is validated, and nulls are kept exactly as passed.
     */
    public CertificateData(String basicSubject, String extendedSubject, String basicIssuer, String extendedIssuer,
            String serial, SupportedCertificateType certificateType, X509Certificate cert,
            Date validityNotBefore, Date validityNotAfter, String certOrigin) {
        this.basicSubject = basicSubject;
        this.extendedSubject = extendedSubject;
        this.basicIssuer = basicIssuer;
        this.extendedIssuer = extendedIssuer;
        this.serial = serial;
        this.certificateType = certificateType;
        this.cert = cert;
        this.validityNotBefore = validityNotBefore;
        this.validityNotAfter = validityNotAfter;
        this.certOrigin = certOrigin;
    }

    /**
     * @return the data of a locked entry: its subject is the locked label, the rest is empty
     */
    public static CertificateData createLocked() {
        String label = CertificateInfoRenderer.getCertificateLabel(SupportedCertificateType.LOCKED);
        // Issuer and serial become empty strings, but the certificate, both validity dates and the
        // origin become null, so readers must allow for null in those.
        return new CertificateData(label, label, "", "", "", SupportedCertificateType.LOCKED, null, null, null, null);
    }

    public String getBasicSubject() {
        return basicSubject;
    }

    public String getExtendedSubject() {
        return extendedSubject;
    }

    public String getBasicIssuer() {
        return basicIssuer;
    }

    public String getExtendedIssuer() {
        return extendedIssuer;
    }

    public String getSerial() {
        return serial;
    }

    public SupportedCertificateType getCertificateType() {
        return certificateType;
    }

    public X509Certificate getCert() {
        return cert;
    }

    public Date getValidityNotBefore() {
        return validityNotBefore;
    }

    public Date getValidityNotAfter() {
        return validityNotAfter;
    }

    public String getCertOrigin() {
        return certOrigin;
    }
}
