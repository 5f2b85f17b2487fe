/*
 * Records the verification of one signer as a fixed set of values, filled in once by whoever
 * checks the file and then only read. A file with several signers or counter-signers gives one
 * wrapper each, all naming the same file. The validity flag and the time-stamp are separate
 * results, so a correct signature can carry an invalid or missing time-stamp.
 */
package pl.com.galmelix.crypto.library.wrappers;

import java.io.File;
import java.security.cert.X509Certificate;

/**
 * One signer of a signed file and the result of its check.
 */
public class SignatureWrapper {

    private final File signatureFile;
    /**
     * The array is stored and returned as given, so the caller and every reader share the same
     * array.
     */
    private final byte[] signatureBuffer;
    private final String signatureType;
    private final boolean counterSignature;
    private final X509Certificate certificate;
    /**
     * This covers only the signature itself; the time-stamp's result is held in its own
     * TimeStampWrapper.
     */
    private final boolean valid;
    private final TimeStampWrapper signatureTimeStamp;

    /**
     * @param signatureFile file holding the signature
     * @param signatureBuffer signed content carried inside the signature, null for a detached signature
     * @param signatureType name of the signature algorithm
     * @param counterSignature whether it signs another signature
     * @param certificate certificate of the signer
     * @param valid whether the signature is correct for its content
     * @param signatureTimeStamp time-stamp of the signature, or null
     */
    public SignatureWrapper(File signatureFile, byte[] signatureBuffer, String signatureType,
            boolean counterSignature, X509Certificate certificate, boolean valid,
            TimeStampWrapper signatureTimeStamp) {
        this.signatureFile = signatureFile;
        this.signatureBuffer = signatureBuffer;
        this.signatureType = signatureType;
        this.counterSignature = counterSignature;
        this.certificate = certificate;
        this.valid = valid;
        this.signatureTimeStamp = signatureTimeStamp;
    }

    public File getSignatureFile() {
        return signatureFile;
    }

    public byte[] getSignatureBuffer() {
        return signatureBuffer;
    }

    public String getSignatureType() {
        return signatureType;
    }

    public boolean isCounterSignature() {
        return counterSignature;
    }

    public X509Certificate getCertificate() {
        return certificate;
    }

    /**
     * @return subject of the signer's certificate
     */
    public String getCertificateSubject() {
        // Uses the same RFC 2253 subject form as CertificateInfoWrapper.getBasicSubject, so both
        // trees show a signer alike.
        return certificate.getSubjectX500Principal().getName();
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * May be null when the signature has no time-stamp, so callers must check before reading its
     * time.
     */
    public TimeStampWrapper getSignatureTimeStamp() {
        return signatureTimeStamp;
    }
}
