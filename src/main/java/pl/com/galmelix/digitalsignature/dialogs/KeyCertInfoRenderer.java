/*
 * List cell renderer that shows each KeyCertInfo with its summary text and a 16-pixel icon for its
 * certificate type.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.digitalsignature.util.CertificateInfoRenderer;

/**
 * Shows a token entry in a list: its summary and the icon of its type.
 */
class KeyCertInfoRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The superclass call sets selection colors, font and border; this same label is reused
        // for every cell.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Any other value keeps the text the default renderer gave it. Locked entries get the
        // LOCKED icon, because getCertificateType tests the lock first.
        if (value instanceof KeyCertInfo) {
            KeyCertInfo info = (KeyCertInfo) value;
            setText(CertificateInfoRenderer.getCertificateSummary(info));
            setIcon(CertificateInfoRenderer.getCertificateIcon(info.getCertificateType(), 16));
        }
        return this;
    }
}
