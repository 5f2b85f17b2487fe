/*
 * Reacts to every item state change, selection and deselection alike, by passing the event and its
 * dialog to KeySelectionDialog.fireRefreshCombos.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RememberListener implements ItemListener {
    final KeySelectionDialog target;

    RememberListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        KeySelectionDialog.fireRefreshCombos(target, e);
    }
}
