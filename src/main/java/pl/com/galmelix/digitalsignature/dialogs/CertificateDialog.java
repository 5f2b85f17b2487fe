/*
 * Builds a PIN prompt with the entry's summary on top, a password field in the middle and OK and
 * cancel buttons below. The result is read after the dialog closes. OK copies the typed characters
 * into password before disposing; cancel, or closing the window, leaves it null. getPassword then
 * hands the PIN to whoever showed the dialog.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.util.CertificateInfoRenderer;

/**
 * Asks for the PIN of a token entry.
 */
public class CertificateDialog extends BaseDialog {
    private static final long serialVersionUID = 1L;
    private final JPasswordField passwordField = new JPasswordField(20);
    /**
     * Stays null until OK is pressed; getPassword returns this same array, not a copy.
     */
    private char[] password = null;

    /**
     * @param label text before the PIN field, may be null
     * @param info the entry whose token the PIN opens; its summary heads the dialog
     * @param flag not used
     * @param secondFlag not used
     */
    public CertificateDialog(JDialog parent, boolean modal, String title, String label, String okText, String cancelText,
            KeyCertInfo info, boolean flag, boolean secondFlag) {
        super(parent, modal, title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The summary comes from the entry passed in, so a locked placeholder shows whatever the
        // renderer makes of an entry with no certificate.
        content.add(new JLabel(CertificateInfoRenderer.getCertificateSummary(info)), BorderLayout.NORTH);
        JPanel passwordPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // A null label gives an empty label before the field.
        passwordPanel.add(new JLabel(label));
        passwordPanel.add(passwordField);
        content.add(passwordPanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        JButton okButton = new JButton(okText);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // JPasswordField.getPassword returns a new array, so the stored PIN does not
                // change if the field is edited afterwards.
                password = passwordField.getPassword();
                dispose();
            }
        });
        buttonPanel.add(okButton);
        JButton cancelButton = new JButton(cancelText);
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disposes without setting password, so getPassword returns null.
                dispose();
            }
        });
        buttonPanel.add(cancelButton);
        content.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in the PIN field presses OK.
        getRootPane().setDefaultButton(okButton);
        pack();
        installEscapeKey();
        centerOn(parent);
    }

    /**
     * @return the PIN typed, null when the dialog was cancelled or closed
     */
    public char[] getPassword() {
        return password;
    }
}
