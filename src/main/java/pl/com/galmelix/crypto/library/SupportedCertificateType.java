/*
 * Names the certificate kinds the program tells apart, including locked and undetermined ones.
 */
package pl.com.galmelix.crypto.library;

/**
 * Kinds of certificates the program tells apart.
 */
public enum SupportedCertificateType {
    QUALIFIED,
    NONQUALIFIED,
    NONQUALIFIED_OSOBISTY,
    LOCKED,
    NON_DETERMINED
}
