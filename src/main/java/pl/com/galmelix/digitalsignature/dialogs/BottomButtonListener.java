/*
 * Action listener bound to one KeySelectionDialog; it passes every event, unchanged, to
 * KeySelectionDialog.fireShowBottomKey.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BottomButtonListener implements ActionListener {
    final KeySelectionDialog target;

    BottomButtonListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionDialog.fireShowBottomKey(target, e);
    }
}
