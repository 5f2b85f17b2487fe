/*
 * Forwards each action event, with its KeySelectionDialog, to KeySelectionDialog.fireUnlockTopKey
 * and keeps nothing but that dialog.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopActionListener implements ActionListener {
    final KeySelectionDialog target;

    TopActionListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.fireUnlockTopKey(target, e);
    }
}
