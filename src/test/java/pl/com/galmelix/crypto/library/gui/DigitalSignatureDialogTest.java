/*
 * Drives DigitalSignatureDialog end to end on real files in a temporary folder. Each test opens
 * the dialog with the test token's key, then sets its input files directly or picks them in the
 * file chooser. It clicks buttons found by their listener classes and checks the files written,
 * the tree and the result label. The helpers wrap the repeated sequences: open, choose, run,
 * approve for the chooser, and window for a dialog the tool pops up. Clicks that may open a modal
 * window go through invokeLater, so the test thread stays free to answer that window.
 */
package pl.com.galmelix.crypto.library.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.click;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.find;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.onEdt;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.waitUntil;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.crypto.provider.TestToken;
import pl.com.galmelix.digitalsignature.dialogs.CertificateDialog;
import pl.com.galmelix.digitalsignature.dialogs.CertificateViewer;

/**
 * The file-tree tool's jobs through DigitalSignatureDialog and the controller, as the program joins
 * them: ResultPanelActionListener1..3 are the encrypt, sign and verify radios, 4 the open button,
 * 5 the button that runs the operation and saves, 6 and 7 step back and forth.
 */
class DigitalSignatureDialogTest {

    /**
     * A fresh folder for each test; inputs, outputs and backups are all written here.
     */
    @TempDir
    Path folder;

    /**
     * Set by open and disposed after each test by close.
     */
    private DigitalSignatureDialog dialog;

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    /** Opens the dialog with the token's key chosen as signing key and recipient certificate. */
    private void open() throws Exception {
        // Fetched on the test thread before the dialog exists. The same unlocked entry serves as
        // both the signing key and the recipient certificate.
        pl.com.galmelix.crypto.provider.KeyCertInfo key = DialogDriver.key();
        dialog = DialogDriver.show(() -> {
            DigitalSignatureDialog created = new DigitalSignatureDialog(null);
            created.certificate = key;
            created.keyCertificate = key;
            return created;
        });
    }

    /** Chooses the operation with its radio, on the given files. */
    private void choose(Class<?> radio, File... files) throws Exception {
        // Set before the radio click so the choice sees the files. With no files given, varargs
        // passes an empty array.
        dialog.inputFile = files;
        click(dialog, radio);
    }

    /** Runs the operation and waits for its end. */
    private String run() throws Exception {
        // Queued with invokeLater instead of click, so a chooser or PIN window that the operation
        // opens does not hold the test thread.
        SwingUtilities.invokeLater(() -> DialogDriver.button(dialog, ResultPanelActionListener5.class).doClick());
        JTabbedPane tabs = find(dialog, JTabbedPane.class, t -> true);
        // The third tab is the result tab; the run counts as finished once that tab is selected.
        waitUntil(() -> tabs.getSelectedIndex() == 2);
        // The result text is the first label whose text starts with <html>.
        return onEdt(() -> find(tabs, JLabel.class, l -> l.getText() != null && l.getText().startsWith("<html>"))
                .getText());
    }

    private File file(String name, String text) throws Exception {
        // Writes the text to the given name in the temporary folder and returns it as a File.
        return Files.writeString(folder.resolve(name), text).toFile();
    }

    private static <T extends Window> T window(Class<T> type) throws Exception {
        // Waits for a showing window of the type, then returns the first one found in
        // Window.getWindows.
        waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> type.isInstance(w) && w.isShowing()));
        return onEdt(() -> type.cast(Arrays.stream(Window.getWindows())
                .filter(w -> type.isInstance(w) && w.isShowing()).findFirst().get()));
    }

    private String shownPath() throws Exception {
        // The first label that has a tooltip holds the path of the file now shown.
        return onEdt(() -> find(dialog, JLabel.class, l -> l.getToolTipText() != null).getToolTipText());
    }

    /** Chooses the files in the file chooser that the dialog shows. */
    private static void approve(File... files) throws Exception {
        // Any showing window that contains a JFileChooser is taken as the chooser's dialog.
        waitUntil(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing()
                && find(w, JFileChooser.class, c -> true) != null));
        JFileChooser chooser = onEdt(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .map(w -> find(w, JFileChooser.class, c -> true)).filter(c -> c != null).findFirst().get());
        // the chooser lists its folder in the background and selects again when the list comes: wait for it
        onEdt(() -> {
            // All the files must sit in the folder of the first one; otherwise the list below
            // never holds them all and the wait times out.
            chooser.setCurrentDirectory(files[0].getParentFile());
            return null;
        });
        waitUntil(() -> {
            javax.swing.ListModel<?> listed = find(chooser, javax.swing.JList.class, l -> true).getModel();
            return java.util.stream.IntStream.range(0, listed.getSize()).mapToObj(listed::getElementAt)
                    .collect(java.util.stream.Collectors.toList()).containsAll(Arrays.asList(files));
        });
        onEdt(() -> {
            // Selecting and approving in one event-thread task closes the chooser with exactly
            // these files.
            chooser.setSelectedFiles(files);
            chooser.approveSelection();
            return null;
        });
    }

    @Test
    void runningWithNoFileOpenedOpensTheChosenFilesIntoTheTree() throws Exception {
        File first = file("one.txt", "1");
        File second = file("two.txt", "2");
        open();
        // No files are given, so running has to ask for them in a chooser first.
        choose(ResultPanelActionListener1.class);
        SwingUtilities.invokeLater(() -> DialogDriver.button(dialog, ResultPanelActionListener5.class).doClick());
        approve(first, second);
        JTabbedPane tabs = find(dialog, JTabbedPane.class, t -> true);
        waitUntil(() -> tabs.getSelectedIndex() == 2);
        // Each chosen file becomes one row of the tree and one entry of the dialog's input, in the
        // chosen order. Each is encrypted next to itself as name.p7m.
        assertEquals(2, onEdt(() -> dialog.fileTree.getRowCount()));
        assertArrayEquals(new File[] {first, second}, dialog.inputFile);
        assertTrue(folder.resolve("one.txt.p7m").toFile().exists() && folder.resolve("two.txt.p7m").toFile().exists());
    }

    @Test
    void opensFilesIntoTheTreeAndStepsBetweenThem() throws Exception {
        File first = file("one.txt", "1");
        File second = file("two.txt", "2");
        open();
        // Button 4 only opens files; no operation has been chosen.
        SwingUtilities.invokeLater(() -> DialogDriver.button(dialog, ResultPanelActionListener4.class).doClick());
        approve(first, second);
        waitUntil(() -> dialog.fileTree.getRowCount() == 2);
        // The first opened file is the one shown first.
        assertEquals(first.getPath(), shownPath());
        // Button 7 steps to the next file and moves the tree selection with it; button 6 steps
        // back.
        click(dialog, ResultPanelActionListener7.class);
        assertEquals(second.getPath(), shownPath());
        assertEquals(second, ((DefaultMutableTreeNode) dialog.fileTree.getSelectionPath().getLastPathComponent())
                .getUserObject());
        click(dialog, ResultPanelActionListener6.class);
        assertEquals(first.getPath(), shownPath());
        // a selection that replaces a previous one keeps the tree in the dialog
        onEdt(() -> {
            dialog.selectTreePath(dialog.fileTree.getSelectionPath(), new JLabel());
            return null;
        });
        assertTrue(onEdt(() -> dialog.fileTree.isShowing()));
    }

    @Test
    void encryptsForTheCertificateAndDecryptsWithTheKey() throws Exception {
        File plain = file("salary.txt", "42000");
        open();
        choose(ResultPanelActionListener1.class, plain);
        run();
        File encrypted = folder.resolve("salary.txt.p7m").toFile();
        // The first recipient is read as a key-transport recipient, and its serial number must
        // equal the chosen certificate's.
        RecipientInformation recipient = new CMSEnvelopedData(Files.readAllBytes(encrypted.toPath()))
                .getRecipientInfos().getRecipients().iterator().next();
        assertEquals(dialog.certificate.getCert().getSerialNumber(),
                ((org.bouncycastle.cms.KeyTransRecipientId) recipient.getRID()).getSerialNumber());
        // Encrypting leaves the plain file in place.
        assertTrue(plain.exists());

        // The same radio applied to the .p7m file is expected to turn it back into salary.txt.
        choose(ResultPanelActionListener1.class, encrypted);
        onEdt(() -> {
            // Clears the dialog's first checkbox before running.
            find(dialog, JCheckBox.class, c -> true).setSelected(false);
            return null;
        });
        run();
        // salary.txt holds the decrypted text, a salary.txt.bak with the same text exists, and the
        // encrypted input is gone.
        assertEquals("42000", Files.readString(plain.toPath()));
        assertEquals("42000", Files.readString(folder.resolve("salary.txt.bak")));
        assertFalse(encrypted.exists());
    }

    @Test
    void signsWithTheKeyAfterItsPinAndVerifiesTheSignature() throws Exception {
        File contract = file("lease.txt", "Lease.");
        open();
        // Locked again, so running must ask for the PIN in a CertificateDialog.
        dialog.keyCertificate.lock();
        choose(ResultPanelActionListener2.class, contract);
        // Queued, because the PIN dialog opens while the click is being handled.
        SwingUtilities.invokeLater(() -> DialogDriver.button(dialog, ResultPanelActionListener5.class).doClick());
        CertificateDialog pin = window(CertificateDialog.class);
        onEdt(() -> {
            // The PIN goes into that dialog's first password field, and its first button confirms
            // it.
            find(pin, JPasswordField.class, f -> true).setText(TestToken.PIN);
            find(pin, JButton.class, b -> true).doClick();
            return null;
        });
        JTabbedPane tabs = find(dialog, JTabbedPane.class, t -> true);
        waitUntil(() -> tabs.getSelectedIndex() == 2);
        // The signature lands next to the input as lease.txt.p7s and must verify with the key's
        // certificate.
        CMSSignedData signed = new CMSSignedData(Files.readAllBytes(folder.resolve("lease.txt.p7s")));
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(dialog.keyCertificate.getCert())));

        // Verifying that file adds the file's node under the root. Under that node sits a node
        // whose user object is the SignatureWrapper holding the result.
        choose(ResultPanelActionListener3.class, folder.resolve("lease.txt.p7s").toFile());
        run();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) dialog.fileTree.getModel()
                .getRoot()).getChildAt(0);
        pl.com.galmelix.crypto.library.wrappers.SignatureWrapper wrapper =
                (pl.com.galmelix.crypto.library.wrappers.SignatureWrapper) ((DefaultMutableTreeNode) node
                        .getChildAt(0)).getUserObject();
        assertTrue(wrapper.isValid());
        assertEquals(TestToken.SUBJECT, wrapper.getCertificateSubject());
    }

    @Test
    void aFileForAnotherRecipientOrNotInCmsIsReported() throws Exception {
        // A second RSA key pair and a self-signed certificate, valid for one day (86400000 ms),
        // make a recipient whose key the token does not hold.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair other = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Somebody Else");
        java.security.cert.X509Certificate otherCertificate = new JcaX509CertificateConverter().getCertificate(
                new JcaX509v3CertificateBuilder(name, BigInteger.TEN, new Date(), new Date(
                        System.currentTimeMillis() + 86400000L), name, other.getPublic())
                        .build(new JcaContentSignerBuilder("SHA256withRSA").build(other.getPrivate())));
        CMSEnvelopedDataGenerator envelope = new CMSEnvelopedDataGenerator();
        envelope.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(otherCertificate));
        Path foreign = folder.resolve("foreign.txt.p7m");
        // An AES-128-CBC envelope for that other recipient only.
        Files.write(foreign, envelope.generate(new CMSProcessableByteArray("x".getBytes()),
                new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES128_CBC).build()).getEncoded());
        open();
        choose(ResultPanelActionListener1.class, foreign.toFile());
        // The failure is reported in the result text as the file name followed by a colon, and no
        // decrypted file is written.
        assertTrue(run().contains("foreign.txt.p7m: "));
        assertFalse(folder.resolve("foreign.txt").toFile().exists());

        // A plain text file given to the verify radio is reported the same way, and its node under
        // the root gets no signature child.
        choose(ResultPanelActionListener3.class, file("plain.txt", "not a signature"));
        assertTrue(run().contains("plain.txt: "));
        assertEquals(0, ((DefaultMutableTreeNode) ((DefaultMutableTreeNode) dialog.fileTree.getModel().getRoot())
                .getChildAt(0)).getChildCount());
    }

    @Test
    void clickingTheIconsShowsTheCertificateAndTheKey() throws Exception {
        open();
        choose(ResultPanelActionListener1.class, file("a.txt", "a"));
        // Each icon label is found by the mouse listener it carries and clicked with a synthetic
        // single click at (1, 1). It must open a CertificateViewer whose labels show the token's
        // subject.
        for (Class<?> listener : new Class<?>[] {CertIconMouseListener.class, KeyIconMouseListener.class}) {
            JLabel icon = find(dialog, JLabel.class,
                    l -> Arrays.stream(l.getMouseListeners()).anyMatch(listener::isInstance));
            // Queued, because the viewer opens while the event is being handled.
            SwingUtilities.invokeLater(() -> icon.dispatchEvent(new MouseEvent(icon, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 1, 1, 1, false)));
            CertificateViewer viewer = window(CertificateViewer.class);
            assertTrue(onEdt(() -> find(viewer, JLabel.class, l -> l.getText() != null
                    && l.getText().contains(TestToken.SUBJECT)) != null));
            onEdt(() -> {
                // Disposed so that window finds the next viewer, not this one, in the next round.
                viewer.dispose();
                return null;
            });
        }
    }
}
