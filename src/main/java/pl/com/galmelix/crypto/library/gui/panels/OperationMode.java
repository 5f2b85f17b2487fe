/*
 * Lists the four operations whose steps an options panel can show.
 */
package pl.com.galmelix.crypto.library.gui.panels;

/**
 * Operation whose steps a {@link SignOptionsPanel} lists.
 */
public enum OperationMode {
    SIGN,
    VERIFY,
    ENCRYPT,
    DECRYPT
}
