/*
 * Action listener bound to one SignDialog; it passes every event, with that dialog, to
 * SignDialog.handleCancel.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener {
    final SignDialog target;

    ApplyButtonListener(SignDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SignDialog.handleCancel(target, e);
    }
}
