/*
 * Relays every action event, with the bound DateDialog, to the static DateDialog.handleConfirm, so
 * any action source can trigger that handler.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DateDialogActionForwarder implements ActionListener {
    final DateDialog target;

    DateDialogActionForwarder(DateDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DateDialog.handleConfirm(target, e);
    }
}
