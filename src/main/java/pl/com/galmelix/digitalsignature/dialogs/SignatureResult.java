package pl.com.galmelix.digitalsignature.dialogs;

/**
 * A thread that loads the tokens for a {@link KeySelectionDialog}.
 */
abstract class SignatureResult extends Thread {
}
