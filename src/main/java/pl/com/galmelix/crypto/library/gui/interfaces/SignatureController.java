package pl.com.galmelix.crypto.library.gui.interfaces;

import java.io.File;

/**
 * Does the work behind the signing dialogs: chooses the files, keys and operation, runs the
 * operation and saves its results. {@link #start()} and {@link #stop()} begin and end a running
 * operation.
 */
public interface SignatureController extends Controllable {

    /**
     * @return true when several input files are processed together
     */
    boolean isBatchMode();

    /**
     * @return true when a batch still needs the PIN of its key
     */
    boolean needsPassword();

    /** Chooses the key to sign with. */
    void loadCertificate();

    /** Runs the chosen operation on the input file, asking for it when there is none. */
    void execute();

    /** Runs the chosen operation on every input file. */
    void executeBatch();

    /** Accepts the result: the signing dialog closes. */
    void confirm();

    /** Accepts the results of a batch: the signing dialog closes. */
    void confirmBatch();

    /** Saves the result to a file the user chooses. */
    void save();

    /** Saves every result of a batch to a folder the user chooses. */
    void saveBatch();

    /**
     * Chooses the operation of the signing dialog: 0 verify, 1 sign, 2 time-stamp.
     */
    void selectOperation(File[] input, File output, int operation);

    /**
     * Chooses the operation of the file-tree dialog: 0 verify, 1 encrypt or decrypt, 2 sign.
     */
    void changeMode(File[] input, File output, int mode);

    /** Chooses the key and the certificate when none is chosen yet. */
    void selectKeyAndCertificate();

    /** Chooses the key to sign and decrypt with. */
    void selectKey();

    /** Chooses the certificate to encrypt for. */
    void selectCertificate();

    /** Shows the details of the chosen key. */
    void showKey();

    /** Shows the details of the chosen certificate. */
    void showCertificate();

    /** Goes back from the results to the choice of files and operation. */
    void backToFiles();

    /** Shows the next input file. */
    void nextFile();

    /** Shows the previous input file. */
    void prevFile();
}
