/*
 * Action listener bound to one KeySelectionDialog; it passes every event, unchanged, to
 * KeySelectionDialog.fireChooseProvider.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {
    final KeySelectionDialog target;

    ClearListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.fireChooseProvider(target, e);
    }
}
