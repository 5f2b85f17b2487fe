/*
 * Action listener bound to one KeySelectionDialog; it passes every event, unchanged, to
 * KeySelectionDialog.fireUnlockBottomKey.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BottomActionListener implements ActionListener {
    final KeySelectionDialog target;

    BottomActionListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.fireUnlockBottomKey(target, e);
    }
}
