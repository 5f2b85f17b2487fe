/*
 * Relays each action event, together with the stored dialog, to ConfirmDialog.handleCancel, so a
 * button can reach that static handler as an ActionListener.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmDialogCancelForwarder implements ActionListener {
    final ConfirmDialog target;

    ConfirmDialogCancelForwarder(ConfirmDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfirmDialog.handleCancel(target, e);
    }
}
