/*
 * Passes each action event, with its KeySelectionDialog, to KeySelectionDialog.fireOk and holds no
 * state beyond that dialog.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener implements ActionListener {
    final KeySelectionDialog target;

    OkListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.fireOk(target, e);
    }
}
