/*
 * Action listener bound to one SignDialog; it passes every event, with that dialog, to
 * SignDialog.handleEnableCancel.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpButtonListener implements ActionListener {
    final SignDialog target;

    HelpButtonListener(SignDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SignDialog.handleEnableCancel(target, e);
    }
}
