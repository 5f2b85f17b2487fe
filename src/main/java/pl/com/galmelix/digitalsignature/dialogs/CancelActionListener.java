/*
 * Action listener bound to one ProviderDialog; it passes every event, with that dialog, to
 * ProviderDialog.handleCancel.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {
    final ProviderDialog target;

    CancelActionListener(ProviderDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProviderDialog.handleCancel(target, e);
    }
}
