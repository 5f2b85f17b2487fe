/*
 * Hands every item state change of the combo, deselection included, to
 * KeySelectionDialog.fireTopComboChanged with the dialog.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class TopComboListener implements ItemListener {
    final KeySelectionDialog target;

    TopComboListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        KeySelectionDialog.fireTopComboChanged(target, e);
    }
}
