/*
 * Holds the state a signing dialog shares with its SignatureDialogController: the chosen
 * certificate and key, the input and output files, progress counters and the tree of input files.
 * The fields are package-private, so the controller reads and writes them directly. The
 * constructor creates the controller, which then drives the dialog through the public view
 * methods. Only four of those are abstract; the rest are empty or return false or 0, so a subclass
 * overrides just those it has widgets for. openFiles and runOperation are the entry points from
 * the dialog's own widgets.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import pl.com.galmelix.crypto.library.gui.interfaces.SignatureController;
import pl.com.galmelix.crypto.library.gui.panels.SignOptionsPanel;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.app.model.DialogEntry;
import pl.com.galmelix.digitalsignature.dialogs.BaseDialog;

/**
 * Base of the signing dialogs: the state they share with their controller and the view methods
 * the controller calls. Each dialog fills the view methods it has widgets for; the others do
 * nothing.
 */
public abstract class SignatureDialogBase extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Does the work behind the dialog. */
    SignatureController controller;
    /** Certificate chosen: the signer's in {@link SignatureDialog}, the recipient's in {@link DigitalSignatureDialog}. */
    KeyCertInfo certificate;
    /** Key chosen to sign or decrypt with. */
    KeyCertInfo keyCertificate;
    /** Whether the chosen operation needs a key or certificate from a token. */
    boolean keyRequired = true;
    /** Files to process; several make a batch. */
    File[] inputFile;
    /** File or folder the result goes to. */
    File outputFile;
    /** Steps of the running operation. */
    SignOptionsPanel session;
    /** Signature being shown. */
    SignatureWrapper signature;
    /** Outcome of the running step, empty while it has none. */
    String resultMessage;
    /** Further details of the outcome. */
    String resultDetails;
    /** Files of a batch done and still to do. */
    int processedCount;
    /**
     * The controller sets processedCount and pendingCount on the event thread before each file.
     * For file 2 of 5, processed is 1 and pending is 4.
     */
    int pendingCount;
    /** Number and count of the file shown, for each operation of the file-tree dialog. */
    int signFileNumber;
    /**
     * The numbers are 0-based indexes that the controller copies from its current position. For
     * the first of three files the number is 0 and the total is 3. The encrypt pair also serves
     * decryption.
     */
    int verifyFileNumber;
    int encryptFileNumber;
    int signFileTotal;
    int verifyFileTotal;
    int encryptFileTotal;
    /** Tree of the input files. */
    JTree fileTree = new JTree(new Object[0]);

    /**
     * The controller is created here, before any subclass field initializers have run, so
     * SignatureDialogController's constructor must not call view methods; at present it only
     * registers a window listener.
     */
    protected SignatureDialogBase() {
        controller = new SignatureDialogController(this);
        // A resize goes through onResize to the overridable componentResized hook, which does
        // nothing unless a subclass overrides it.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                onResize(e);
            }
        });
        // Closing disposes the dialog, where JDialog's default close operation would only hide it.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
    }

    /**
     * @return the other dialogs that hold the window, none while this one works on its own
     */
    static BaseDialog[] getActiveDialogs() {
        // Callers get null rather than an empty array, so they must check for null before
        // iterating.
        return null;
    }

    /**
     * @return the dialogs of the application that take the status, none for a dialog on its own
     */
    static DialogEntry[] getDialogs() {
        // As with getActiveDialogs, the result is null rather than empty, and callers must test
        // for it.
        return null;
    }

    void onResize(ComponentEvent e) {
        componentResized(e);
    }

    void componentResized(ComponentEvent e) {
    }

    /**
     * @return the row as an index of the steps, or -1 when there is no such step
     */
    int toOptionIndex(int row) {
        // Example: with four step panels, row 3 gives 3, while row 4, row -1 or a null session all
        // give -1.
        if (session == null || row < 0 || row >= session.getOptionPanels().length) {
            return -1;
        }
        return row;
    }

    /**
     * Asks for the files to process.
     *
     * @return the chosen files, or null when the user cancels
     */
    File[] chooseFiles() {
        JFileChooser chooser = new JFileChooser();
        // Several files may be chosen at once; more than one file makes the controller run in
        // batch mode.
        chooser.setMultiSelectionEnabled(true);
        // Cancel and closing the chooser both return null, so callers treat null as no choice.
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        return chooser.getSelectedFiles();
    }

    /** Opens files into the dialog for the chosen operation. */
    void openFiles() {
        File[] files = chooseFiles();
        // A cancelled or empty choice leaves the current files and operation untouched.
        if (files != null && files.length > 0) {
            inputFile = files;
            // changeMode rebuilds the file tree for the new files. With the default
            // getSelectedMode of 0 the operation becomes verification.
            controller.changeMode(inputFile, outputFile, getSelectedMode());
        }
    }

    /** Runs the chosen operation on the opened files and saves the results. */
    void runOperation() {
        // Batch mode means more than one input file. execute on its own processes only the file
        // shown.
        if (controller.isBatchMode()) {
            controller.executeBatch();
        } else {
            controller.execute();
        }
    }

    /**
     * Every dialog must implement these four methods, because the controller calls them on each
     * run: the message, the result text, and the result and progress tabs.
     */
    public abstract void setMessage(String text, int alignment);

    public abstract void setResultText(String text);

    public abstract void showResultTab();

    public abstract void showProgressTab();

    /**
     * The view methods below do nothing by default; the controller calls them whatever the dialog
     * type, so a dialog without the matching widget simply ignores the call.
     */
    public void setStatusText(String status) {
    }

    public void setActionEnabled(boolean flag) {
    }

    public void setSaveResultEnabled(boolean flag) {
    }

    public void setConfirmEnabled(boolean flag) {
    }

    public void setBrowseEnabled(boolean flag) {
    }

    public void setSaveText(String text) {
    }

    public void setActionText(String text) {
    }

    /**
     * The default of false makes signing embed the signed content in the CMS structure, not
     * produce a detached signature.
     */
    public boolean isDetached() {
        return false;
    }

    public boolean isAutoSign() {
        return false;
    }

    public void setDetailPanel(JPanel panel) {
    }

    public void refreshDetails() {
    }

    public void refreshButtons() {
    }

    public void resetForm() {
    }

    public void onTreePathSelected(TreePath treePath, Object object) {
    }

    public void onTreeNodesSelected(TreeNode[] treeNodes) {
    }

    public void onClear() {
    }

    /**
     * The default of 0 makes selectOperation choose verification, and so does any code other than
     * 1 (sign) or 2 (time-stamp).
     */
    public int getOperationType() {
        return 0;
    }

    public void setOperationType(int type) {
    }

    public void setSignRadioEnabled(boolean flag) {
    }

    public void clearState() {
    }

    public void onStatusMessage(String message) {
    }

    public void onLoadStarted() {
    }

    public void onLoadFinished() {
    }

    public void onCancelled() {
    }

    public void startVerification(boolean certificateRequired, boolean signatureRequired, String message,
            boolean firstOption, boolean secondOption, String extra) {
    }

    public void startSigning(boolean certificateRequired, boolean signatureRequired, String message, String extra) {
    }

    public void startTimestamping(boolean signatureRequired, String message, String extra) {
    }

    public void onRowDeselected(int row) {
    }

    public void updateInfo(int row) {
    }

    public void setSignature(SignatureWrapper signatureWrapper) {
    }

    public void onBusyChanged(boolean busy) {
    }

    public void onMessageListChanged(String title, List<String> list, String footer) {
    }

    public void onMessageListUpdated(String title, List<String> list, String footer) {
    }

    public void onEnabledChanged(boolean enabled) {
    }

    public void setCloseEnabled(boolean flag) {
    }

    public void setCancelText(String text) {
    }

    public void setPrevEnabled(boolean flag) {
    }

    public void setOptionEnabled(boolean flag) {
    }

    public void setNextEnabled(boolean flag) {
    }

    public void setNextText(String text) {
    }

    /**
     * The default of false makes the controller delete the input after writing a result beside it,
     * unless the result replaced the input itself.
     */
    public boolean isKeepOriginalSelected() {
        return false;
    }

    /**
     * The default of false makes an existing file at the result's name be overwritten without a
     * .bak copy.
     */
    public boolean isKeepBackupSelected() {
        return false;
    }

    public void setPreviewText(String text) {
    }

    /**
     * The default of 0 makes changeMode choose verification; 1 chooses encryption and 2 signing.
     */
    public int getSelectedMode() {
        return 0;
    }

    public void setSelectedMode(int mode) {
    }

    public void setEncryptModeEnabled(boolean flag) {
    }

    public void setCertificateButtonsEnabled(boolean flag) {
    }

    /**
     * The controller calls the three show*File methods with load set to false whenever the file
     * shown changes.
     */
    public void showSignFile(boolean load, boolean recursive, String fileName, String path) {
    }

    public void showVerifyFile(boolean load, boolean recursive, String fileName, boolean isVerified,
            boolean isVerifiedValid, String path) {
    }

    public void showEncryptFile(boolean load, String fileName, String path) {
    }

    public void resetView() {
    }

    public void refreshTree() {
    }

    public void selectTreePath(TreePath treePath, Object previously) {
    }

    /**
     * The panel received here wraps a new JTree on every changeMode, so a dialog must replace any
     * tree panel it holds rather than keep the old one.
     */
    public void setTreePanel(JPanel tree) {
    }

    public void clearPreviewIcon() {
    }

    public void setPreviewBold() {
    }

    public void setPreviewPlain() {
    }

    public void showPreview(TreeNode[] nodes) {
    }

    public void prepareView() {
    }

    public void showMessageTab() {
    }

    public void selectRow(int row) {
    }

    public void deselectRow(int row) {
    }

    public void updateView() {
    }

    public void showInfoList(String title, List<String> items, String footer) {
    }

    public void showErrorList(String title, List<String> items, String footer) {
    }

    public void setBusy(boolean busy) {
    }
}
