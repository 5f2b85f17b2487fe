/*
 * Forwards each action event, with its KeySelectionDialog, to KeySelectionDialog.fireStartRefresh
 * and keeps nothing but that dialog.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewListener implements ActionListener {
    final KeySelectionDialog target;

    ViewListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.fireStartRefresh(target, e);
    }
}
