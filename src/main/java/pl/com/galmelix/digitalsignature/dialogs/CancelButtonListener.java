/*
 * Action listener bound to one SignDialog; it passes every event, with that dialog, to
 * SignDialog.handleOk.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener {
    final SignDialog target;

    CancelButtonListener(SignDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SignDialog.handleOk(target, e);
    }
}
