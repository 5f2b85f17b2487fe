/*
 * Shows a read-only certificate description. CertificateInfoRenderer turns the CertificateData
 * into HTML, a JLabel renders it inside a scroll pane, and a single close button sits below.
 * handleAction disposes the given viewer and ignores the event.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.util.CertificateData;
import pl.com.galmelix.digitalsignature.util.CertificateInfoRenderer;

/**
 * Shows the details of a certificate.
 */
public class CertificateViewer extends BaseDialog {
    private static final long serialVersionUID = 1L;

    public CertificateViewer(JDialog parent, boolean modal, CertificateData cert) {
        super(parent, modal, CertificateInfoRenderer.getDefaultTitle());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The text is built once here, so the view does not follow later changes to the data.
        JLabel details = new JLabel(CertificateInfoRenderer.getDetailedHtml(cert));
        details.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The details go in the center of the content pane and the button row goes south.
        getContentPane().add(new JScrollPane(details), BorderLayout.CENTER);
        JButton closeButton = new JButton(MessageManager.getMessage("keys.viewer.close"));
        closeButton.addActionListener(new CertificateViewerActionForwarder(this));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(closeButton);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        // Enter activates the close button.
        getRootPane().setDefaultButton(closeButton);
        pack();
        installEscapeKey();
        centerOn(parent);
    }

    static void handleAction(CertificateViewer viewer, ActionEvent e) {
        viewer.dispose();
    }
}
