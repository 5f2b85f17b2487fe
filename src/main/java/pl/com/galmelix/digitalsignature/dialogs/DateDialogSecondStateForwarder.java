/*
 * Relays each change event with the bound dialog to DateDialog.handleDateChange, behaving exactly
 * like DateDialogStateForwarder, so either can be registered on a change source.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DateDialogSecondStateForwarder implements ChangeListener {
    final DateDialog target;

    DateDialogSecondStateForwarder(DateDialog target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        DateDialog.handleDateChange(target, e);
    }
}
