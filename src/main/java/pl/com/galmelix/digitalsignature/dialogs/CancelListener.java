/*
 * Action listener bound to one KeySelectionDialog; it passes every event, unchanged, to
 * KeySelectionDialog.fireCancel.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
    final KeySelectionDialog target;

    CancelListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.fireCancel(target, e);
    }
}
