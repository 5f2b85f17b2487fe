/*
 * Passes each action event, with the SignDialog it was built for, straight to
 * SignDialog.handleApply and keeps no other state.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    final SignDialog target;

    OkButtonListener(SignDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SignDialog.handleApply(target, e);
    }
}
