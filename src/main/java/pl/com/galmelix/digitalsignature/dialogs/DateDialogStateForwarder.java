/*
 * Passes every ChangeEvent, with the stored DateDialog, to the static handleDateChange, making
 * that handler usable as a Swing ChangeListener.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DateDialogStateForwarder implements ChangeListener {
    final DateDialog target;

    DateDialogStateForwarder(DateDialog target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        DateDialog.handleDateChange(target, e);
    }
}
