/*
 * Forwards each action event, with its KeySelectionDialog, to KeySelectionDialog.fireShowTopKey
 * and keeps nothing but that dialog.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TopButtonListener implements ActionListener {
    final KeySelectionDialog target;

    TopButtonListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.fireShowTopKey(target, e);
    }
}
