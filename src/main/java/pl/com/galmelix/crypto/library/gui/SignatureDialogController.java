/*
 * Runs the chosen operation (verify, sign, time-stamp, encrypt or decrypt) for the two signing
 * dialogs, keeping the input files, results and found signatures, while the dialog itself keeps
 * the chosen keys and counters. A dialog picks an operation through selectOperation (signing
 * dialog) or changeMode (file-tree dialog), both resetting state through choose. execute or
 * executeBatch then calls run, which checks keys on the event thread and starts a single worker
 * thread. The worker builds or checks CMS data per file and reports each step through onEdt, which
 * blocks until the view has taken it; showResults and stop end the run.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultCMSSignatureAlgorithmNameGenerator;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerId;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampRequestGenerator;
import org.bouncycastle.tsp.TimeStampResponse;
import org.bouncycastle.tsp.TimeStampToken;
import org.bouncycastle.util.Store;

import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.library.gui.interfaces.SignatureController;
import pl.com.galmelix.crypto.library.gui.panels.OperationMode;
import pl.com.galmelix.crypto.library.gui.panels.SignOptionsPanel;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.digitalsignature.dialogs.CertificateDialog;
import pl.com.galmelix.digitalsignature.dialogs.KeySelectionDialog;
import pl.com.galmelix.digitalsignature.dialogs.SignatureDialogs;
import pl.com.galmelix.digitalsignature.dialogs.TokenCertSource;
import pl.com.galmelix.digitalsignature.util.SignatureTreeCellRenderer;
import pl.com.galmelix.digitalsignature.util.archive.MessagePanel;
import pl.com.galmelix.transport.TransportDocument;
import pl.com.galmelix.util.html.HTMLBuilder;

/**
 * Does the work behind {@link SignatureDialog} and {@link DigitalSignatureDialog}: keeps the input
 * files, the chosen operation and its results, chooses keys on the tokens, runs the operation on a
 * worker thread with CMS (BouncyCastle) and tells the dialog each step through its view methods.
 */
class SignatureDialogController implements SignatureController, ActionListener {

    /** Operations, as the dialogs' codes name them. */
    private enum Job {
        VERIFY, SIGN, TIMESTAMP, ENCRYPT, DECRYPT
    }

    /** Key selection modes: keys only, certificates only, both. */
    private static final int KEYS = 1;
    private static final int CERTIFICATES = 2;
    /**
     * KEYS_AND_CERTIFICATES lets selectKeyAndCertificate fill both the certificate and the key
     * from a single selection dialog.
     */
    private static final int KEYS_AND_CERTIFICATES = 0;

    /** Marks of a correct and a failed check in the results. */
    private static final String VALID = "\u2714";
    /**
     * These marks begin each signature and time-stamp line in showResults, and INVALID is also the
     * message when sign's self-check fails.
     */
    private static final String INVALID = "\u2718";

    private final SignatureDialogBase dialog;
    /**
     * This flag is true only for DigitalSignatureDialog. It decides whether a file tree is built,
     * which key field is used, whether the PIN comes from a PIN dialog or from the password field,
     * and whether results are written at once.
     */
    private final boolean treeDialog;
    /**
     * The job stays null until the first selectOperation or changeMode. run may turn ENCRYPT into
     * DECRYPT for one run without changing this field.
     */
    private Job job;
    /**
     * The array is never null, because choose replaces a null input with an empty array.
     */
    private File[] files = new File[0];
    /**
     * When output is null, save and saveBatch ask for a target with a chooser.
     */
    private File output;
    /**
     * current is the 0-based index into files of the file shown; choose resets it to 0.
     */
    private int current;
    private TokenCertSource tokens;
    /** Results of the last run, by input file; a failed file has none. */
    private final Map<File, byte[]> results = new LinkedHashMap<File, byte[]>();
    /**
     * verify fills the list in the order found, and showResults lists the entries in that order.
     */
    private final List<SignatureWrapper> signatures = new ArrayList<SignatureWrapper>();
    /**
     * worker is non-null only while a run is in progress. It is volatile because the worker thread
     * clears it, while run reads it on the event thread to refuse a second run.
     */
    private volatile Thread worker;
    /**
     * The worker reads stopped before each file, so a stop during a run takes effect after the
     * file being processed.
     */
    private volatile boolean stopped;
    /** Time-stamp made or checked last. */
    private TimeStampWrapper timeStamp;
    /** Step of the operation that runs, -1 when none does. */
    private int running = -1;

    SignatureDialogController(SignatureDialogBase dialog) {
        this.dialog = dialog;
        this.treeDialog = dialog instanceof DigitalSignatureDialog;
        // When the dialog first opens without an operation chosen, ensureJob takes the one
        // selected in the dialog's own widgets.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                ensureJob();
            }
        });
    }

    // ---------------------------------------------------------------- choice of operation and files

    @Override
    public void selectOperation(File[] input, File output, int operation) {
        // Example: code 1 gives SIGN, 2 gives TIMESTAMP, and 0 or any other value gives VERIFY.
        Job chosen = operation == 1 ? Job.SIGN : operation == 2 ? Job.TIMESTAMP : Job.VERIFY;
        choose(input, output, chosen);
        // Of these three operations only signing needs a key from a token.
        dialog.keyRequired = chosen == Job.SIGN;
        if (chosen == Job.SIGN) {
            dialog.startSigning(true, true, null, null);
        } else if (chosen == Job.VERIFY) {
            dialog.startVerification(true, false, null, false, true, null);
        } else {
            dialog.startTimestamping(false, null, null);
        }
        // Buttons are refreshed and saving is disabled until a run produces results; the form is
        // reset before showDetails builds the new detail panel.
        dialog.refreshButtons();
        dialog.setSaveResultEnabled(false);
        dialog.setActionEnabled(true);
        dialog.resetForm();
        showDetails();
    }

    @Override
    public void changeMode(File[] input, File output, int mode) {
        // Example: mode 1 gives ENCRYPT, 2 gives SIGN, and 0 or any other value gives VERIFY;
        // decryption is chosen later, in run.
        Job chosen = mode == 1 ? Job.ENCRYPT : mode == 2 ? Job.SIGN : Job.VERIFY;
        choose(input, output, chosen);
        // Encryption needs a recipient certificate and signing needs a key; only verification
        // needs neither.
        dialog.keyRequired = chosen != Job.VERIFY;
        // The hidden root gets one child per input file, in input order, so a child's index equals
        // its index in files.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        for (File file : files) {
            root.add(new DefaultMutableTreeNode(file));
        }
        // A new tree replaces the old one on every call, so listeners and selection on the
        // previous tree are dropped.
        dialog.fileTree = new JTree(new DefaultTreeModel(root));
        dialog.fileTree.setRootVisible(false);
        dialog.fileTree.setShowsRootHandles(true);
        dialog.fileTree.setCellRenderer(new SignatureTreeCellRenderer());
        // The new lead path has two components (root and file) only for a file node; signature
        // nodes that addSignature adds under a file have three and are ignored.
        dialog.fileTree.addTreeSelectionListener(e -> {
            TreePath path = e.getNewLeadSelectionPath();
            if (path != null && path.getPathCount() == 2) {
                int index = root.getIndex((DefaultMutableTreeNode) path.getLastPathComponent());
                // showFile itself selects the node of current, which fires this listener again;
                // the index then equals current, so there is no loop.
                if (index != current) {
                    current = index;
                    showFile();
                }
            }
        });
        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(new JScrollPane(dialog.fileTree), BorderLayout.CENTER);
        dialog.setTreePanel(treePanel);
        dialog.prepareView();
        dialog.showMessageTab();
        showFile();
    }

    private void choose(File[] input, File output, Job chosen) {
        // A null input becomes an empty array, so later code can test files.length without a null
        // check.
        files = input != null ? input : new File[0];
        this.output = output;
        job = chosen;
        // Every choice starts from the first file with no results, signatures or counters left
        // over from earlier runs.
        current = 0;
        results.clear();
        signatures.clear();
        dialog.signature = null;
        dialog.resultMessage = null;
        dialog.resultDetails = null;
        dialog.processedCount = 0;
        dialog.pendingCount = 0;
    }

    /** Takes the operation selected in the dialog when none was chosen yet. */
    private void ensureJob() {
        // job is null only before the first choice, so a later call never overrides the operation
        // already chosen.
        if (job == null) {
            if (treeDialog) {
                changeMode(dialog.inputFile, dialog.outputFile, dialog.getSelectedMode());
            } else {
                selectOperation(dialog.inputFile, dialog.outputFile, dialog.getOperationType());
            }
        }
    }

    /** Signing dialog: the steps of the operation beside the preview of the first input file. */
    private void showDetails() {
        JPanel panel = new JPanel(new BorderLayout());
        if (dialog.session != null) {
            // The session panel may be null before any run; the panel then holds only the preview.
            panel.add(dialog.session, BorderLayout.WEST);
        }
        // Only the first input file is previewed, even in a batch.
        if (files.length > 0) {
            MessagePanel preview = new MessagePanel(false, true, dialog);
            panel.add(preview, BorderLayout.CENTER);
            preview.load(new TransportDocument(files[0]), 0);
        }
        dialog.setDetailPanel(panel);
    }

    /** File-tree dialog: counter, name, steps and tree selection of the file shown. */
    private void showFile() {
        // With no files there is nothing to show, and the tree has no child at index 0.
        if (files.length == 0) {
            return;
        }
        File file = files[current];
        // The final branch covers both ENCRYPT and DECRYPT, so both update the encrypt counters.
        if (job == Job.SIGN) {
            dialog.signFileNumber = current;
            dialog.signFileTotal = files.length;
            dialog.showSignFile(false, false, file.getName(), file.getPath());
        } else if (job == Job.VERIFY) {
            dialog.verifyFileNumber = current;
            dialog.verifyFileTotal = files.length;
            dialog.showVerifyFile(false, false, file.getName(), false, false, file.getPath());
        } else {
            dialog.encryptFileNumber = current;
            dialog.encryptFileTotal = files.length;
            dialog.showEncryptFile(false, file.getName(), file.getPath());
        }
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) dialog.fileTree.getModel().getRoot();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(current);
        TreePath path = new TreePath(node.getPath());
        // Selecting the node of current keeps the tree in step with the Next and Previous buttons.
        dialog.fileTree.setSelectionPath(path);
        dialog.selectTreePath(path, null);
        dialog.showPreview(node.getPath());
        // Example: with three files and current at 2, Previous is enabled and Next is disabled.
        dialog.setPrevEnabled(current > 0);
        dialog.setNextEnabled(current < files.length - 1);
    }

    @Override
    public void nextFile() {
        // Both moves stop at the ends, so current always stays inside files.
        if (current < files.length - 1) {
            current++;
            showFile();
        }
    }

    @Override
    public void prevFile() {
        if (current > 0) {
            current--;
            showFile();
        }
    }

    @Override
    public void backToFiles() {
        // The result text is cleared and the file shown is shown again from the message tab.
        dialog.showMessageTab();
        dialog.setResultText("");
        showFile();
    }

    @Override
    public boolean isBatchMode() {
        // One file, or none, is a single run; two or more make a batch.
        return files.length > 1;
    }

    @Override
    public boolean needsPassword() {
        // Only signing asks for a password in the signing dialog; the other operations need no
        // key.
        return job == Job.SIGN;
    }

    // ---------------------------------------------------------------- keys

    private TokenCertSource tokens() {
        // The key source is created once, on first use, and shared by every later selection
        // dialog.
        if (tokens == null) {
            tokens = new pl.com.galmelix.crypto.provider.TokenKeySource();
        }
        return tokens;
    }

    /**
     * Shows the key selection.
     *
     * @return the chosen key and certificate, null when the user cancels
     */
    private KeySelectionDialog chooseKey(int mode) {
        KeySelectionDialog selection = SignatureDialogs.createTokenSelector(dialog, mode, tokens());
        selection.setVisible(true);
        // A cancelled selection gives null, so callers leave the chosen key untouched.
        return selection.isCancelled() ? null : selection;
    }

    @Override
    public void loadCertificate() {
        KeySelectionDialog selection = chooseKey(KEYS);
        if (selection != null && selection.getSelectedKey() != null) {
            dialog.certificate = selection.getSelectedKey();
            // The same entry serves as both signer certificate and signing key.
            dialog.keyCertificate = dialog.certificate;
        }
    }

    @Override
    public void selectKeyAndCertificate() {
        KeySelectionDialog selection = chooseKey(KEYS_AND_CERTIFICATES);
        if (selection != null) {
            // Each field changes only when the selection gave a value, so a partial choice keeps
            // the other field as it was.
            if (selection.getResultKey() != null) {
                dialog.certificate = selection.getResultKey();
            }
            if (selection.getSelectedKey() != null) {
                dialog.keyCertificate = selection.getSelectedKey();
            }
        }
    }

    @Override
    public void selectKey() {
        KeySelectionDialog selection = chooseKey(KEYS);
        if (selection != null && selection.getSelectedKey() != null) {
            dialog.keyCertificate = selection.getSelectedKey();
        }
    }

    @Override
    public void selectCertificate() {
        KeySelectionDialog selection = chooseKey(CERTIFICATES);
        // A selection without a certificate leaves the chosen certificate as it was.
        if (selection != null && selection.getResultKey() != null) {
            dialog.certificate = selection.getResultKey();
        }
    }

    @Override
    public void showKey() {
        // With no key chosen, nothing is shown.
        if (dialog.keyCertificate != null) {
            SignatureDialogs.showKeyInfoDialog(dialog, dialog.keyCertificate);
        }
    }

    @Override
    public void showCertificate() {
        if (dialog.certificate != null) {
            SignatureDialogs.showKeyInfoDialog(dialog, dialog.certificate);
        }
    }

    /**
     * Asks for the PIN of a locked key with the PIN dialog until it unlocks or the user cancels.
     *
     * @return whether the key can be used
     */
    private boolean unlock(KeyCertInfo key) {
        // The loop runs until the key reports itself unlocked, so a wrong PIN shows the PIN dialog
        // again.
        while (key.isLocked()) {
            CertificateDialog pinDialog = SignatureDialogs.createCertificateDialog(dialog, key, false, true);
            pinDialog.setVisible(true);
            char[] pin = pinDialog.getPassword();
            // A null PIN means the user cancelled, and run then starts nothing.
            if (pin == null) {
                return false;
            }
            key.unLock(pin);
        }
        return true;
    }

    // ---------------------------------------------------------------- running

    @Override
    public void execute() {
        // ensureJob makes sure job is set before files are counted or read.
        ensureJob();
        // With no files the user is asked for them. The tree dialog rebuilds its tree through
        // changeMode; the signing dialog takes the files without resetting earlier state, and run
        // clears the results anyway.
        if (files.length == 0) {
            File[] chosen = dialog.chooseFiles();
            if (chosen == null || chosen.length == 0) {
                return;
            }
            if (treeDialog) {
                dialog.inputFile = chosen;
                changeMode(chosen, dialog.outputFile, dialog.getSelectedMode());
            } else {
                files = chosen;
                dialog.refreshButtons();
                showDetails();
            }
        }
        // Example: with one file, that file runs; with three files, all three run, not only the
        // one shown.
        run(isBatchMode() ? files : new File[] {files[current]});
    }

    @Override
    public void executeBatch() {
        // Every file runs, whatever the number.
        ensureJob();
        run(files);
    }

    /** A PIN asked for again (wrong PIN in a batch) was typed: the batch runs again. */
    @Override
    public void actionPerformed(ActionEvent e) {
        // askPinAgain registers this controller as the dialog's action listener, so after the PIN
        // is typed again the whole batch runs once more.
        executeBatch();
    }

    @Override
    public void confirm() {
        finish();
    }

    @Override
    public void confirmBatch() {
        finish();
    }

    /** The results are accepted: the signing dialog closes. */
    private void finish() {
        // Only SignatureDialog records the confirmation; the file-tree dialog is just disposed.
        if (dialog instanceof SignatureDialog) {
            ((SignatureDialog) dialog).setConfirmed(true);
        }
        dialog.dispose();
    }

    private void run(File[] jobFiles) {
        // While a worker runs, a further request is ignored, so two workers never share the
        // results.
        if (worker != null) {
            return;
        }
        Job runJob = job;
        // Only the first file decides: if it parses as CMS enveloped data, the whole run decrypts
        // instead of encrypting.
        if (runJob == Job.ENCRYPT && jobFiles.length > 0 && isEnveloped(jobFiles[0])) {
            runJob = Job.DECRYPT;
        }
        char[] pin = null;
        if (treeDialog) {
            // Encryption needs only the recipient's certificate; signing and decryption need the
            // private key, so only they must be unlocked first.
            KeyCertInfo key = runJob == Job.ENCRYPT ? dialog.certificate : dialog.keyCertificate;
            // Example: signing with no key chosen, or with a PIN dialog the user cancels, returns
            // before anything starts; verification never checks a key.
            if (runJob != Job.VERIFY && (key == null || (runJob != Job.ENCRYPT && !unlock(key)))) {
                return;
            }
            if (runJob == Job.DECRYPT) {
                // Decryption shows its own steps, so the session panel is replaced before the
                // worker reports them.
                dialog.session = new SignOptionsPanel(OperationMode.DECRYPT, false, false, false);
            }
        } else {
            // The signing dialog's PIN is read here, on the event thread, and is checked later by
            // the worker.
            pin = ((SignatureDialog) dialog).getPasswordChars();
        }
        final Job started = runJob;
        final char[] password = pin;
        // State is reset and the view switched to busy before the thread starts, so the worker's
        // first step lands on a cleared view.
        stopped = false;
        results.clear();
        signatures.clear();
        start();
        worker = new Thread(() -> work(started, jobFiles, password));
        worker.start();
    }

    private void work(Job runJob, File[] jobFiles, char[] pin) {
        // In the signing dialog the typed PIN is checked here, on the worker thread; the key is
        // locked first so that unLock really tests this PIN.
        if (runJob == Job.SIGN && !treeDialog) {
            // the PIN typed in the dialog opens the token for this run
            dialog.certificate.lock();
            if (!dialog.certificate.unLock(pin)) {
                // This return comes before the try, so the finally below does not run; worker must
                // be cleared here, and no results are shown.
                worker = null;
                onEdt(() -> askPinAgain());
                return;
            }
        }
        List<String> errors = new ArrayList<String>();
        try {
            for (int i = 0; i < jobFiles.length && !stopped; i++) {
                final int number = i + 1;
                final File file = jobFiles[i];
                // onEdt blocks until the counters and progress are on screen, so the view never
                // lags behind the file being processed.
                onEdt(() -> {
                    dialog.processedCount = number - 1;
                    dialog.pendingCount = jobFiles.length - number + 1;
                    if (dialog instanceof SignatureDialog) {
                        ((SignatureDialog) dialog).updateProgress(number, jobFiles.length);
                    }
                });
                // A file that fails adds a line to errors and the loop moves on, so one bad file
                // never ends a batch.
                try {
                    byte[] result = process(runJob, file);
                    // Verification returns null, so its files never reach results and saving stays
                    // off.
                    if (result != null) {
                        results.put(file, result);
                        // The tree dialog writes each result beside its input at once; the signing
                        // dialog keeps results until save or saveBatch.
                        if (treeDialog) {
                            write(runJob, file, result);
                        }
                    }
                } catch (Exception e) {
                    errors.add(file.getName() + ": " + message(e));
                }
            }
            // The key step is marked after the loop, also when a stop ended the loop early.
            step(SignOptionsPanel.keyIndex);
        } finally {
            // Clearing worker before the results are shown lets the user start a new run from the
            // result view.
            worker = null;
            onEdt(() -> showResults(runJob, errors));
        }
    }

    /** The key did not unlock with the typed PIN: it is asked for again, nothing is written. */
    private void askPinAgain() {
        stop();
        SignatureDialog signatureDialog = (SignatureDialog) dialog;
        // The error mark appears only in batch mode.
        if (isBatchMode()) {
            signatureDialog.setErrorVisible(true);
        }
        // With this controller as the action listener, typing the PIN again runs executeBatch.
        signatureDialog.setActionListener(this);
        signatureDialog.setSaveResultEnabled(false);
    }

    private void showResults(Job runJob, List<String> errors) {
        // The last running step is marked done before the results replace the view.
        endStep();
        HTMLBuilder html = new HTMLBuilder();
        // Each signature line holds the mark, the signer's subject and, when present, the
        // time-stamp time in the default locale.
        for (SignatureWrapper wrapper : signatures) {
            html.addText(wrapper.isValid() ? VALID : INVALID);
            html.addText(": " + wrapper.getCertificateSubject());
            if (wrapper.getSignatureTimeStamp() != null) {
                html.addText(" @ " + DateFormatter.format(wrapper.getSignatureTimeStamp().getTimeStampTime()));
            }
            html.addBR();
        }
        // A time-stamp line appears only for a time-stamp run, and shows the last token made or
        // checked.
        if (runJob == Job.TIMESTAMP && timeStamp != null) {
            html.addText((timeStamp.isValid() ? VALID : INVALID) + ": "
                    + DateFormatter.format(timeStamp.getTimeStampTime()));
            html.addBR();
        }
        // Files with a result are listed in input order, since results is a LinkedHashMap; error
        // lines follow.
        for (File file : results.keySet()) {
            html.addText(file.getName());
            html.addBR();
        }
        for (String error : errors) {
            html.addText(error);
            html.addBR();
        }
        dialog.setResultText(html.toHTMLString());
        dialog.showResultTab();
        // Saving is offered only when some file produced a result, and never for verification.
        dialog.setSaveResultEnabled(!results.isEmpty() && runJob != Job.VERIFY);
        // stop sets stopped and returns the view from busy to idle.
        stop();
    }

    @Override
    public void start() {
        // Close stays enabled during a run, and the action, save and certificate buttons are
        // disabled until stop.
        dialog.showProgressTab();
        dialog.setActionEnabled(false);
        dialog.setSaveResultEnabled(false);
        dialog.setCloseEnabled(true);
        dialog.setCertificateButtonsEnabled(false);
        dialog.onBusyChanged(true);
        dialog.setBusy(true);
    }

    @Override
    public void stop() {
        // stopped is set before the view changes; a worker still running sees it before its next
        // file.
        stopped = true;
        dialog.setActionEnabled(true);
        dialog.setCloseEnabled(false);
        dialog.setCertificateButtonsEnabled(true);
        dialog.onBusyChanged(false);
        dialog.setBusy(false);
    }

    // ---------------------------------------------------------------- saving

    @Override
    public void save() {
        // With no results there is nothing to write and no chooser is shown.
        if (results.isEmpty()) {
            return;
        }
        // The chooser opens in the folder of the first input file.
        File target = output;
        if (target == null) {
            JFileChooser chooser = new JFileChooser(files[0].getParentFile());
            if (chooser.showSaveDialog(dialog) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            target = chooser.getSelectedFile();
        }
        try {
            // save serves single-file runs, whose results map holds one entry, so the first value
            // is the result.
            Files.write(target.toPath(), results.values().iterator().next());
            // The path written is kept as the result message.
            dialog.resultMessage = target.getPath();
        } catch (IOException e) {
            // A write failure replaces the result text with the exception's message; the results
            // stay for another try.
            dialog.setResultText(message(e));
        }
    }

    @Override
    public void saveBatch() {
        if (results.isEmpty()) {
            return;
        }
        File folder = output;
        if (folder == null) {
            JFileChooser chooser = new JFileChooser(files[0].getParentFile());
            // A batch is saved into a folder, one output per input.
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showSaveDialog(dialog) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            folder = chooser.getSelectedFile();
        }
        try {
            for (Map.Entry<File, byte[]> entry : results.entrySet()) {
                // Example: a signing run over a.pdf writes a.pdf.p7s into the folder. A failing
                // write ends the loop, and the files written before it remain.
                Files.write(new File(folder, entry.getKey().getName() + extension(job)).toPath(), entry.getValue());
            }
            dialog.resultMessage = folder.getPath();
        } catch (IOException e) {
            dialog.setResultText(message(e));
        }
    }

    private static String extension(Job job) {
        // SIGN gives .p7s and TIMESTAMP gives .tst; every other job, including ENCRYPT, DECRYPT
        // and VERIFY, gives .p7m.
        return job == Job.SIGN ? ".p7s" : job == Job.TIMESTAMP ? ".tst" : ".p7m";
    }

    /**
     * File-tree dialog: writes a result beside its input; the input is kept or removed, and a file
     * the result replaces is kept as a backup, as the dialog's options say.
     */
    private void write(Job runJob, File input, byte[] result) throws IOException {
        String name = input.getName();
        // Decryption removes the last extension: a.txt.p7m gives a.txt, and a name with no dot, or
        // with a dot only at the start, stays the same.
        if (runJob == Job.DECRYPT) {
            int dot = name.lastIndexOf('.');
            name = dot > 0 ? name.substring(0, dot) : name;
        } else {
            name = name + extension(runJob);
        }
        File target = new File(input.getParentFile(), name);
        // Example: when a.pdf.p7s exists it becomes a.pdf.p7s.bak, replacing an older .bak.
        if (target.exists() && dialog.isKeepBackupSelected()) {
            Files.move(target.toPath(), new File(target.getPath() + ".bak").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        }
        // Files.write replaces any file still at the target name.
        Files.write(target.toPath(), result);
        // The input is deleted only after the result is written, and never when the result has
        // replaced the input itself, as when a dot-less name is decrypted.
        if (!dialog.isKeepOriginalSelected() && !target.equals(input)) {
            Files.delete(input.toPath());
        }
        dialog.resultMessage = target.getPath();
    }

    // ---------------------------------------------------------------- operations

    /**
     * Runs the operation on one file, telling the dialog each step.
     *
     * @return the result to save, null when there is none (verification)
     */
    private byte[] process(Job runJob, File file) throws Exception {
        // The message is emptied at the start of each file, so a failed file does not show the
        // previous file's path.
        dialog.resultMessage = "";
        // The whole file is read into memory, so a file larger than the heap fails with an error
        // here.
        step(SignOptionsPanel.firstIndex);
        byte[] data = Files.readAllBytes(file.toPath());
        switch (runJob) {
            case SIGN:
                return sign(data);
            case TIMESTAMP:
                return timeStamp(data);
            case ENCRYPT:
                return encrypt(data);
            case DECRYPT:
                return decrypt(data);
            // VERIFY reaches the default branch, which collects signatures instead of returning
            // bytes.
            default:
                verify(file, data);
                return null;
        }
    }

    private byte[] sign(byte[] data) throws Exception {
        step(SignOptionsPanel.signIndex);
        // The tree dialog signs with the chosen key; the signing dialog signs with its certificate
        // entry, already unlocked in work.
        KeyCertInfo key = treeDialog ? dialog.keyCertificate : dialog.certificate;
        X509Certificate certificate = key.getCert();
        PrivateKey privateKey = key.getPrivateKey();
        // Example: an EC key gives SHA256withECDSA, and any other key algorithm, such as RSA,
        // gives SHA256withRSA.
        String algorithm = "SHA256with" + (privateKey.getAlgorithm().equals("EC") ? "ECDSA" : "RSA");
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(
                new JcaDigestCalculatorProviderBuilder().build()).build(
                new JcaContentSignerBuilder(algorithm).setProvider(key.getProvider()).build(privateKey),
                certificate));
        generator.addCertificate(new JcaX509CertificateHolder(certificate));
        // The content is embedded unless the dialog asks for a detached signature.
        CMSSignedData signed = generator.generate(new CMSProcessableByteArray(data), !dialog.isDetached());
        byte[] result = signed.getEncoded();
        step(SignOptionsPanel.checkIndex);
        // The signature just made is checked against the signer's certificate; a failure throws
        // and counts as an error for this file.
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate))) {
            throw new IllegalStateException(INVALID);
        }
        dialog.resultDetails = certificate.getSubjectX500Principal().getName();
        return result;
    }

    /**
     * Time-stamps a file; a CMS signature gets a time-stamp of each signer's signature added as an
     * unsigned attribute, any other file gets a time-stamp token of its own.
     */
    private byte[] timeStamp(byte[] data) throws Exception {
        step(SignOptionsPanel.signIndex);
        // Data that does not parse as CMS signed data gives null and is stamped as a whole.
        CMSSignedData signed = signedData(data);
        // A time-stamp token is itself CMS signed data, so it also gets a token of its own instead
        // of signer attributes.
        if (signed == null || isTimeStampToken(signed)) {
            TimeStampToken token = requestTimeStamp(data);
            step(SignOptionsPanel.checkIndex);
            timeStamp = checkTimeStamp(token, data);
            return token.getEncoded();
        }
        List<SignerInformation> stamped = new ArrayList<SignerInformation>();
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            // Each signer's signature value is stamped with one request per signer; the timeStamp
            // field ends up holding the last signer's token.
            TimeStampToken token = requestTimeStamp(signer.getSignature());
            timeStamp = checkTimeStamp(token, signer.getSignature());
            AttributeTable attributes = signer.getUnsignedAttributes();
            // Existing unsigned attributes are kept, and the time-stamp attribute is added after
            // them.
            ASN1EncodableVector vector = attributes == null ? new ASN1EncodableVector() : attributes.toASN1EncodableVector();
            vector.add(new Attribute(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken,
                    new DERSet(token.toCMSSignedData().toASN1Structure())));
            // Signer information is immutable, so each signer is replaced by a copy that carries
            // the new attributes.
            stamped.add(SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(vector)));
        }
        step(SignOptionsPanel.checkIndex);
        // The signed content and certificates stay as they were; only the signer infos change.
        return CMSSignedData.replaceSigners(signed, new SignerInformationStore(stamped)).getEncoded();
    }

    private TimeStampToken requestTimeStamp(byte[] data) throws Exception {
        TimeStampRequestGenerator generator = new TimeStampRequestGenerator();
        // The authority is asked to include its certificate, which checkTimeStamp needs to find
        // the token's signer.
        generator.setCertReq(true);
        // The request carries the SHA-256 digest of the data and a random 64-bit nonce, from 0 up
        // to 2^64 - 1.
        TimeStampRequest request = generator.generate(TSPAlgorithms.SHA256, sha256(data),
                new BigInteger(64, new SecureRandom()));
        // The request is posted to the time-stamp URL from Settings; an HTTP error status makes
        // getInputStream throw, which fails this file.
        HttpURLConnection connection = (HttpURLConnection) new URL(Settings.getInstance().getTimestampUrl())
                .openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/timestamp-query");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request.getEncoded());
        }
        byte[] reply;
        try (InputStream in = connection.getInputStream()) {
            reply = in.readAllBytes();
        }
        TimeStampResponse response = new TimeStampResponse(reply);
        // validate throws when the response does not answer this request, for example when its
        // nonce or imprint differs.
        response.validate(request);
        // A response without a token is rejected, with the authority's status text as the message.
        if (response.getTimeStampToken() == null) {
            throw new IOException(response.getStatusString());
        }
        return response.getTimeStampToken();
    }

    /**
     * @return the token, checked against its own certificate and, where given, the stamped data
     */
    private TimeStampWrapper checkTimeStamp(TimeStampToken token, byte[] data) throws Exception {
        boolean valid;
        try {
            // The token's signer certificate is the first one matching its signer id; with none,
            // next throws and the token counts as invalid.
            X509CertificateHolder holder = (X509CertificateHolder) token.getCertificates()
                    .getMatches(token.getSID()).iterator().next();
            token.validate(new JcaSimpleSignerInfoVerifierBuilder().build(holder));
            // With null data only the token's signature is checked. Otherwise the data is digested
            // with the token's own imprint algorithm and compared in constant time.
            valid = data == null || MessageDigest.isEqual(token.getTimeStampInfo().getMessageImprintDigest(),
                    MessageDigest.getInstance(token.getTimeStampInfo().getMessageImprintAlgOID().getId())
                            .digest(data));
        } catch (Exception e) {
            // Every failure is caught, so a bad token makes an invalid wrapper and never a file
            // error.
            valid = false;
        }
        return new TimeStampWrapper(token, valid);
    }

    private void verify(File file, byte[] data) throws Exception {
        step(SignOptionsPanel.verifyIndex);
        CMSSignedData signed = new CMSSignedData(data);
        // No embedded content means a detached signature, whose content comes from a file beside
        // it.
        byte[] content = signed.getSignedContent() == null ? null : (byte[]) signed.getSignedContent().getContent();
        boolean detached = content == null;
        if (detached) {
            // Example: doc.pdf.p7s takes its content from doc.pdf in the same folder; without that
            // file, the error names the signature file.
            File contentFile = contentOf(file);
            if (contentFile == null) {
                throw new IOException(file.getName());
            }
            content = Files.readAllBytes(contentFile.toPath());
            // The signed data is rebuilt with its content, so the signers can be checked against
            // it.
            signed = new CMSSignedData(new CMSProcessableByteArray(content), data);
        }
        if (isTimeStampToken(signed)) {
            TimeStampToken token = new TimeStampToken(signed);
            File stampedFile = contentOf(file);
            // The stamped data is read from the file beside the token. Without it, only the
            // token's signature is checked.
            timeStamp = checkTimeStamp(token, stampedFile == null ? null : Files.readAllBytes(stampedFile.toPath()));
            X509Certificate signer = certificate(signed.getCertificates(), token.getSID());
            addSignature(new SignatureWrapper(file, null, "RFC 3161", false, signer, timeStamp.isValid(), timeStamp));
            return;
        }
        Store<X509CertificateHolder> certificates = signed.getCertificates();
        // Each signer gives one signature entry. A signer whose certificate is not in the store
        // makes certificate throw and fails the whole file.
        for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
            X509Certificate certificate = certificate(certificates, signer.getSID());
            boolean valid;
            try {
                valid = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate));
            } catch (Exception e) {
                valid = false;
            }
            // A certificate outside its validity period at the current time also marks the
            // signature invalid.
            step(SignOptionsPanel.checkIndex);
            try {
                certificate.checkValidity();
            } catch (Exception e) {
                valid = false;
            }
            TimeStampWrapper stamp = null;
            AttributeTable unsigned = signer.getUnsignedAttributes();
            // The signature time-stamp, when present, is checked against the signer's signature
            // bytes, just as timeStamp made it.
            Attribute attribute = unsigned == null ? null
                    : unsigned.get(PKCSObjectIdentifiers.id_aa_signatureTimeStampToken);
            if (attribute != null) {
                step(SignOptionsPanel.optionalIndex);
                TimeStampToken token = new TimeStampToken(
                        ContentInfo.getInstance(attribute.getAttrValues().getObjectAt(0)));
                stamp = checkTimeStamp(token, signer.getSignature());
            }
            // The content is passed only for an embedded signature; the algorithm name comes from
            // the signer's digest and signature algorithm identifiers.
            addSignature(new SignatureWrapper(file, detached ? null : content,
                    new DefaultCMSSignatureAlgorithmNameGenerator().getSignatureName(
                            signer.getDigestAlgorithmID(), signer.toASN1Structure().getDigestEncryptionAlgorithm()),
                    false, certificate, valid, stamp));
        }
    }

    private void addSignature(SignatureWrapper wrapper) {
        signatures.add(wrapper);
        // The seal step carries the new wrapper, so the dialog shows this signature.
        step(SignOptionsPanel.sealIndex, wrapper);
        if (treeDialog) {
            // In the tree dialog the signature becomes a child of the node of its file, found by
            // comparing the file with each node's user object.
            onEdt(() -> {
                DefaultMutableTreeNode root = (DefaultMutableTreeNode) dialog.fileTree.getModel().getRoot();
                for (int i = 0; i < root.getChildCount(); i++) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
                    if (wrapper.getSignatureFile().equals(node.getUserObject())) {
                        node.add(new DefaultMutableTreeNode(wrapper));
                        ((DefaultTreeModel) dialog.fileTree.getModel()).nodeStructureChanged(node);
                        dialog.showPreview(node.getPath());
                    }
                }
                dialog.refreshTree();
            });
        }
    }

    private static X509Certificate certificate(Store<X509CertificateHolder> store,
            SignerId id) throws Exception {
        // The first matching certificate is used. With no match, next throws, and verify counts it
        // as an error for the file.
        Collection<X509CertificateHolder> matches = store.getMatches(id);
        return new JcaX509CertificateConverter().getCertificate(matches.iterator().next());
    }

    /**
     * @return the file a detached signature or time-stamp is for: its own name without the last
     *         extension, null when there is no such file
     */
    private static File contentOf(File signature) {
        String name = signature.getName();
        // Example: doc.pdf.tst gives doc.pdf; a name such as .hidden, with its only dot first,
        // gives null, as does a target that is not a regular file.
        int dot = name.lastIndexOf('.');
        File content = dot > 0 ? new File(signature.getParentFile(), name.substring(0, dot)) : null;
        return content != null && content.isFile() ? content : null;
    }

    private byte[] encrypt(byte[] data) throws Exception {
        step(SignOptionsPanel.signIndex);
        CMSEnvelopedDataGenerator generator = new CMSEnvelopedDataGenerator();
        // The data is encrypted for one recipient only, the chosen certificate, with AES-256 in
        // CBC mode.
        generator.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(dialog.certificate.getCert()));
        CMSEnvelopedData enveloped = generator.generate(new CMSProcessableByteArray(data),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).build());
        step(SignOptionsPanel.checkIndex);
        dialog.resultDetails = dialog.certificate.getCert().getSubjectX500Principal().getName();
        return enveloped.getEncoded();
    }

    private byte[] decrypt(byte[] data) throws Exception {
        step(SignOptionsPanel.decryptIndex);
        KeyCertInfo key = dialog.keyCertificate;
        CMSEnvelopedData enveloped = new CMSEnvelopedData(data);
        // The recipient is found by the chosen key's certificate; data not encrypted for it fails
        // with that certificate's subject as the message.
        RecipientInformation recipient = enveloped.getRecipientInfos().get(
                new JceKeyTransRecipientId(key.getCert()));
        if (recipient == null) {
            throw new IllegalArgumentException(key.getCert().getSubjectX500Principal().getName());
        }
        dialog.resultDetails = key.getCert().getSubjectX500Principal().getName();
        // The key is unwrapped with the token's provider and the content decrypted with a
        // BouncyCastle provider.
        return recipient.getContent(new JceKeyTransEnvelopedRecipient(key.getPrivateKey())
                .setProvider(key.getProvider()).setContentProvider(
                        new BouncyCastleProvider()));
    }

    private static CMSSignedData signedData(byte[] data) {
        try {
            // Any parse failure means the data is not CMS signed data, and null is returned.
            return new CMSSignedData(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean isTimeStampToken(CMSSignedData signed) {
        // The signed content type decides: TSTInfo marks an RFC 3161 time-stamp token.
        return PKCSObjectIdentifiers.id_ct_TSTInfo.getId().equals(signed.getSignedContentTypeOID());
    }

    private static boolean isEnveloped(File file) {
        try {
            // The whole file is parsed only to test it; any failure, including a read error, gives
            // false.
            new CMSEnvelopedData(Files.readAllBytes(file.toPath()));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }

    private static String message(Exception e) {
        // An exception without a message is shown by its simple class name.
        return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
    }

    // ---------------------------------------------------------------- steps

    private void step(int index) {
        // The wrapper shown so far is kept, so the step does not clear the signature in the view.
        step(index, dialog.signature);
    }

    /**
     * Marks the step in the dialog as running, and the step that ran before it as done.
     */
    private void step(int index, SignatureWrapper wrapper) {
        onEdt(() -> {
            // The signing dialog also gets the wrapper through setSignature; the tree dialog reads
            // dialog.signature.
            dialog.signature = wrapper;
            if (!treeDialog) {
                dialog.setSignature(wrapper);
            }
            // The step that ran before is marked done first, so at most one row is running at any
            // time.
            endStep();
            running = index;
            dialog.updateInfo(index);
            dialog.selectRow(index);
        });
    }

    /** Marks the running step as done. */
    private void endStep() {
        // running is -1 when no step runs, and then nothing is deselected.
        if (running >= 0) {
            dialog.onRowDeselected(running);
            dialog.deselectRow(running);
            running = -1;
        }
    }

    /** Runs view work on the event thread, in order with the worker. */
    private static void onEdt(Runnable work) {
        // invokeAndWait cannot be called from the event thread, so work already on it runs
        // directly.
        if (SwingUtilities.isEventDispatchThread()) {
            work.run();
            return;
        }
        try {
            // The worker waits for each view update, so updates stay in order with the work and
            // fields it writes are seen afterwards.
            SwingUtilities.invokeAndWait(work);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // A failure in the view work is thrown again on the worker as an IllegalStateException
            // with the original cause.
            throw new IllegalStateException(e.getCause());
        }
    }
}
