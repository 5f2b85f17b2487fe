/*
 * The three operations SignatureDialog offers: signing, verifying and time-stamping.
 */
package pl.com.galmelix.crypto.library.gui;

/**
 * Operation chosen in {@link SignatureDialog}.
 */
enum OperationMode {
    SIGNING,
    VERIFYING,
    TIMESTAMPING
}
