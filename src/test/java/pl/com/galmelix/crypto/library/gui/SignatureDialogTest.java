/*
 * Drives SignatureDialog end to end against the test token and a local time-stamp authority that
 * is started once for the class. Each test opens a dialog with the token's key and its input and
 * output set directly, then picks an operation by its radio, types a PIN and runs. It then saves
 * and checks the CMS files written, using Bouncy Castle. Tests that chain several operations close
 * the dialog and open a new one between steps; the last dialog is disposed after each test.
 */
package pl.com.galmelix.crypto.library.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.button;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.click;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.find;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.onEdt;
import static pl.com.galmelix.crypto.library.gui.DialogDriver.waitUntil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.tsp.TimeStampToken;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pl.com.galmelix.crypto.provider.TestToken;
import tsa.TimeStampAuthority;

/**
 * The signing tool's jobs through SignatureDialog and its controller, as the program joins them:
 * the radios choose the operation, the action button runs it, the sign button saves its result.
 */
class SignatureDialogTest {

    /**
     * Shared by all tests: started once before them and stopped after them.
     */
    private static TimeStampAuthority authority;

    @TempDir
    Path folder;

    private SignatureDialog dialog;

    @BeforeAll
    static void startAuthority() throws Exception {
        TestToken.create();
        // timestamp.url is a JVM-wide property pointed at this authority. The
        // unreachable-authority test changes it and restores it.
        authority = TimeStampAuthority.start(0);
        System.setProperty("timestamp.url", authority.getUrl());
    }

    @AfterAll
    static void stopAuthority() {
        authority.stop();
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            dialog.dispose();
            return null;
        });
    }

    /** Opens the dialog on the input files, result going to output, with the token's key chosen. */
    private void open(File output, File... input) throws Exception {
        // The dialog is shown first, then given its key and files directly on the test thread. The
        // same key entry serves as both the certificate and the signing key.
        dialog = DialogDriver.show(SignatureDialog::new);
        dialog.certificate = DialogDriver.key();
        dialog.keyCertificate = dialog.certificate;
        dialog.inputFile = input;
        // Tests that verify, or that save nothing, pass a null output.
        dialog.outputFile = output;
    }

    /** Chooses the operation with its radio: MainFrameActionListener1..3 are sign, time-stamp, verify. */
    private void choose(Class<?> radio) throws Exception {
        click(dialog, radio);
    }

    /** Types the PIN, runs the operation and waits for its end. */
    private void run(String pin) throws Exception {
        onEdt(() -> {
            // The PIN goes into the first password field. An empty string is typed for operations
            // that need no key.
            find(dialog, JPasswordField.class, f -> true).setText(pin);
            return null;
        });
        // Listener 7 is the button that runs the operation.
        click(dialog, MainFrameActionListener7.class);
        JTabbedPane tabs = find(dialog, JTabbedPane.class, t -> true);
        // The run passes through the second tab, and it is taken as ended once any other tab is
        // selected.
        waitUntil(() -> tabs.getSelectedIndex() != 1);
    }

    /** Saves the result with the result tab's button. */
    private void save() throws Exception {
        click(dialog, SaveButtonListener.class);
    }

    private File file(String name, String text) throws Exception {
        return Files.writeString(folder.resolve(name), text).toFile();
    }

    private static boolean verifies(CMSSignedData signed) throws Exception {
        // Checks the first signer against the certificate carried in the signature itself, found
        // by its signer identifier, not against the token.
        SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
        X509CertificateHolder certificate = (X509CertificateHolder) signed.getCertificates()
                .getMatches(signer.getSID()).iterator().next();
        return signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate));
    }

    @Test
    void mainOpensTheSigningWindowWithItsController() throws Exception {
        // main shows its own window, so the test finds it among the showing windows rather than
        // through show.
        SignatureDialog.main(new String[0]);
        waitUntil(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
                .anyMatch(w -> w instanceof SignatureDialog && w.isShowing()));
        dialog = onEdt(() -> (SignatureDialog) java.util.Arrays.stream(java.awt.Window.getWindows())
                .filter(w -> w instanceof SignatureDialog && w.isShowing()).findFirst().get());
        // main must give the dialog its controller and a session; close disposes it after the
        // test.
        assertTrue(dialog.controller instanceof SignatureDialogController);
        assertNotNull(dialog.session);
    }

    @Test
    void signsAFileIntoAnEnvelopingSignature() throws Exception {
        File input = file("contract.txt", "I agree.");
        File output = folder.resolve("contract.txt.p7s").toFile();
        open(output, input);
        choose(MainFrameActionListener1.class);
        run(TestToken.PIN);
        save();

        CMSSignedData signed = new CMSSignedData(Files.readAllBytes(output.toPath()));
        // The content is enveloped, so it comes back from the signature byte for byte.
        assertArrayEquals("I agree.".getBytes(), (byte[]) signed.getSignedContent().getContent());
        assertTrue(verifies(signed));
        // A null selector matches every certificate; the first one must carry the token's subject.
        assertEquals(TestToken.SUBJECT, signed.getCertificates().getMatches(null)
                .iterator().next().getSubject().toString());
    }

    @Test
    void detachedSignatureVerifiesWithItsContentAndATamperedOneDoesNot() throws Exception {
        File input = file("report.txt", "Quarterly figures.");
        File signature = folder.resolve("report.txt.p7s").toFile();
        open(signature, input);
        choose(MainFrameActionListener1.class);
        onEdt(() -> {
            // Checking the first checkbox gives a detached signature, so the saved file carries no
            // content.
            find(dialog, JCheckBox.class, c -> true).setSelected(true);
            return null;
        });
        run(TestToken.PIN);
        save();
        assertNull(new CMSSignedData(Files.readAllBytes(signature.toPath())).getSignedContent());
        // Closed here so the next open starts a new dialog; close runs again for the last one
        // after the test.
        close();

        // Only the signature is given. Because changing report.txt later makes it invalid, the
        // verification reads its content from that file.
        open(null, signature);
        choose(MainFrameActionListener3.class);
        run("");
        assertTrue(dialog.signature.isValid());
        assertEquals(TestToken.SUBJECT, dialog.signature.getCertificateSubject());
        close();

        // Amending the content after signing must make the same signature fail.
        Files.writeString(input.toPath(), "Quarterly figures, amended.");
        open(null, signature);
        choose(MainFrameActionListener3.class);
        run("");
        assertFalse(dialog.signature.isValid());
    }

    @Test
    void timeStampsAFileAndASignature() throws Exception {
        File input = file("deed.txt", "Deed of sale.");
        File token = folder.resolve("deed.txt.tst").toFile();
        open(token, input);
        choose(MainFrameActionListener2.class);
        run("");
        save();
        TimeStampToken stamp = new TimeStampToken(new CMSSignedData(Files.readAllBytes(token.toPath())));
        // The token's message imprint must be the SHA-256 digest of the file's bytes.
        assertArrayEquals(java.security.MessageDigest.getInstance("SHA-256").digest("Deed of sale.".getBytes()),
                stamp.getTimeStampInfo().getMessageImprintDigest());
        close();

        File signature = folder.resolve("deed.txt.p7s").toFile();
        open(signature, input);
        choose(MainFrameActionListener1.class);
        run(TestToken.PIN);
        save();
        close();
        File stamped = folder.resolve("deed.txt.p7s.tst").toFile();
        // Time-stamping the signature file itself gives deed.txt.p7s.tst.
        open(stamped, signature);
        choose(MainFrameActionListener2.class);
        run("");
        save();
        close();

        open(null, stamped);
        choose(MainFrameActionListener3.class);
        // Verifying the stamped signature must report both the signature and its time stamp as
        // valid, with a stamp time.
        run("");
        assertTrue(dialog.signature.isValid());
        assertTrue(dialog.signature.getSignatureTimeStamp().isValid());
        assertNotNull(dialog.signature.getSignatureTimeStamp().getTimeStampTime());
    }

    @Test
    void anEmptyPinShowsTheErrorLabelAndAWrongOneWritesNothing() throws Exception {
        File input = file("letter.txt", "Dear Sir,");
        File output = folder.resolve("letter.txt.p7s").toFile();
        open(output, input);
        choose(MainFrameActionListener1.class);
        // The error label is the first label whose parent is also the password field's parent.
        JLabel error = find(dialog, JLabel.class, l -> l.getForeground() != null && l.getParent() == find(dialog,
                JPasswordField.class, f -> true).getParent());
        // Running with no PIN typed turns the label red and stays on the first tab.
        click(dialog, MainFrameActionListener7.class);
        assertEquals(java.awt.Color.RED, onEdt(error::getForeground));
        assertEquals(0, onEdt(() -> find(dialog, JTabbedPane.class, t -> true).getSelectedIndex()));

        // A wrong PIN keeps the button of listener 6 disabled and the label red, and writes no
        // file.
        run("0000");
        assertFalse(onEdt(() -> button(dialog, MainFrameActionListener6.class).isEnabled()));
        assertEquals(java.awt.Color.RED, onEdt(error::getForeground));
        assertFalse(output.exists());

        // The same dialog then accepts the right PIN.
        run(TestToken.PIN);
        save();
        assertTrue(verifies(new CMSSignedData(Files.readAllBytes(output.toPath()))));
    }

    @Test
    void anUnreachableAuthorityIsReportedAndNothingCanBeSaved() throws Exception {
        // The test expects a refused connection on port 1. The finally block restores the URL,
        // because the property is shared by the whole JVM.
        System.setProperty("timestamp.url", "http://localhost:1/");
        try {
            open(null, file("memo.txt", "Memo."));
            choose(MainFrameActionListener2.class);
            run("");
            assertFalse(onEdt(() -> button(dialog, MainFrameActionListener6.class).isEnabled()));
            String result = onEdt(() -> find(dialog, JLabel.class, l -> l.getText() != null
                    && l.getText().contains("memo.txt")).getText());
            // The connection error's text must reach the result label next to the file name; the
            // message is passed for a failure.
            assertTrue(result.contains("Connection refused"), result);
        } finally {
            System.setProperty("timestamp.url", authority.getUrl());
        }
    }

    @Test
    void aBatchAsksForTheRightPinThenSignsEveryFileIntoAFolder() throws Exception {
        File out = Files.createDirectory(folder.resolve("signed")).toFile();
        open(out, file("a.txt", "first"), file("b.txt", "second"));
        choose(MainFrameActionListener1.class);
        // A folder as output with two inputs puts the controller in batch mode.
        assertTrue(dialog.controller.isBatchMode());
        // A wrong PIN signs nothing into the folder.
        run("0000");
        assertEquals(0, out.list().length);
        run(TestToken.PIN);
        save();
        // Each input is signed into the folder as its own name plus .p7s.
        for (String name : new String[] {"a.txt.p7s", "b.txt.p7s"}) {
            assertTrue(verifies(new CMSSignedData(Files.readAllBytes(new File(out, name).toPath()))), name);
        }
    }
}
