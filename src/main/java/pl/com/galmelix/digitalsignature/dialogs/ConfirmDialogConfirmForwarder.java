/*
 * Relays each action event, together with the stored dialog, to ConfirmDialog.handleConfirm, so a
 * button can reach that static handler as an ActionListener.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmDialogConfirmForwarder implements ActionListener {
    final ConfirmDialog target;

    ConfirmDialogConfirmForwarder(ConfirmDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ConfirmDialog.handleConfirm(target, e);
    }
}
