/*
 * Static factories construct the package's dialogs for a given parent window, each passing true as
 * the second constructor argument. The certificate dialog factories fill their labels by looking
 * up entries of the private string table through ResourceManager. The message dialog factories
 * pass the caller's texts straight through. The two viewer methods create and show their viewer at
 * once, while the others return the dialog without calling setVisible, leaving display to the
 * caller.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JFrame;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.util.CertificateData;
import pl.com.galmelix.digitalsignature.util.CertificateInfoRenderer;
import pl.com.galmelix.digitalsignature.util.ResourceManager;

public class SignatureDialogs {
    /**
     * Builds the key selection dialog with a logger named after KeySelectionDialog, so its output
     * goes to that class's logger, and passes mode and source unchanged.
     */
    public static KeySelectionDialog createTokenSelector(JDialog parent,
            int mode,
            TokenCertSource source) {
        return new KeySelectionDialog(parent, true, mode, source,
                Logger.getLogger(KeySelectionDialog.class.getName()));
    }

    /**
     * Resolves three labels from table entries 4, 0 and 2 and passes null in the fourth argument
     * slot, where createNamedCertificateDialog passes the caller's defaultLabel.
     */
    public static CertificateDialog createCertificateDialog(JDialog parent,
            KeyCertInfo keyCertInfo,
            boolean flag,
            boolean secondFlag) {
        return new CertificateDialog(parent, true,
                ResourceManager.getString(strings[4]), null,
                ResourceManager.getString(strings[0]), ResourceManager.getString(strings[2]),
                keyCertInfo, flag, secondFlag);
    }

    /**
     * Differs from createCertificateDialog by taking title and defaultLabel from the caller and
     * resolving the other two labels from table entries 3 and 1 instead of 0 and 2.
     */
    public static CertificateDialog createNamedCertificateDialog(JDialog parent, KeyCertInfo keyCertInfo,
            String title,
            String defaultLabel,
            boolean flag,
            boolean secondFlag) {
        return new CertificateDialog(parent, true, title, defaultLabel,
                ResourceManager.getString(strings[3]),
                ResourceManager.getString(strings[1]),
                keyCertInfo, flag, secondFlag);
    }

    /**
     * Shows the viewer directly through setVisible(true) and returns nothing, so the caller gets
     * no handle on the dialog.
     */
    public static void showDetailsDialog(JDialog parent, CertificateData cert) {
        new CertificateViewer(parent, true, cert).setVisible(true);
    }

    /**
     * Converts the key and certificate information into CertificateData first, then displays it
     * the same way showDetailsDialog does.
     */
    public static void showKeyInfoDialog(JDialog parent, KeyCertInfo keyCertInfo) {
        CertificateData cert = CertificateInfoRenderer.createCertificateData(keyCertInfo);
        new CertificateViewer(parent, true, cert).setVisible(true);
    }

    public static ConfirmDialog createMessageDialog(JDialog parent,
            String title,
            String message,
            String confirmText,
            String cancelText) {
        return new ConfirmDialog(parent, true, title, message, confirmText, cancelText);
    }

    /**
     * Same as createMessageDialog, but selects the ConfirmDialog constructor that also takes
     * alternativeFormat.
     */
    public static ConfirmDialog createMessageDialogWithFlag(JDialog parent,
            String title,
            String message,
            String confirmText,
            String cancelText,
            boolean alternativeFormat) {
        return new ConfirmDialog(parent, true, title, message, confirmText,
                cancelText, alternativeFormat);
    }

    /**
     * JFrame-parented counterpart of createMessageDialog, for callers that have a frame rather
     * than an owning dialog.
     */
    public static ConfirmDialog createFrameMessageDialog(JFrame parent,
            String title,
            String message,
            String confirmText,
            String cancelText) {
        return new ConfirmDialog(parent, true, title, message, confirmText, cancelText);
    }

    /**
     * JFrame-parented counterpart of createMessageDialogWithFlag, forwarding alternativeFormat to
     * the same seven-argument ConfirmDialog constructor.
     */
    public static ConfirmDialog createFrameMessageDialogWithFlag(JFrame parent,
            String title,
            String message,
            String confirmText,
            String cancelText,
            boolean alternativeFormat) {
        return new ConfirmDialog(parent, true, title, message, confirmText,
                cancelText, alternativeFormat);
    }

    /**
     * A private constructor blocks instantiation, since the class only holds static factories.
     */
    private SignatureDialogs() {
    }

    /**
     * Resource keys read by the certificate dialog factories, assigned once by the static
     * initializer below before any factory can run.
     */
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // Five slots cover indices 0 to 4 read by the factories, and the fill keeps every slot
        // non-null even if fewer chunks are produced.
        String[] decrypted = new String[5];
        java.util.Arrays.fill(decrypted, "");
        int idx = 0;
        String line = "";
        int len = "".length();
        char c = '\t';  // length of the first chunk
        int i = -1;
        int nextXor = 70;
        boolean secondPart = false;
        while (len > 0) {
            i++;
            char[] arr = line.substring(i, i + c).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 106;
                        break;
                    case 1:
                        mask = 68;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 119;
                        break;
                    case 4:
                        mask = 15;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 49;
                        break;
                }
                // Each character is XORed with nextXor combined with a mask that repeats every
                // seven positions, so a chunk longer than seven reuses the masks from the start.
                arr[j] = (char) (arr[j] ^ (nextXor ^ mask));
                j++;
            } while (j < arr.length);
            // Chunks go into consecutive slots, so the number of chunks processed must not exceed
            // the five allocated or the index would overflow the array.
            decrypted[idx++] = new String(arr).intern();
            i += c;
            if (i < len) {
                c = line.charAt(i);
            } else if (secondPart) {
                break;
            } else {
                // When the first source runs out, the loop switches once to a second source with
                // its own chunk length and XOR value, and secondPart stops it after that single
                // switch.
                line = "";
                len = "".length();
                c = '\t';
                i = -1;
                nextXor = 115;
                secondPart = true;
            }
        }
        strings = decrypted;
    }
}
