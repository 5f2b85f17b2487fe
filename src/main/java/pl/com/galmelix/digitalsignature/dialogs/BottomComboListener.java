/*
 * Item listener bound to one KeySelectionDialog; every item event, selection and deselection
 * alike, goes to KeySelectionDialog.fireBottomComboChanged.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BottomComboListener implements ItemListener {
    final KeySelectionDialog target;

    BottomComboListener(KeySelectionDialog target) {
        this.target = target;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        KeySelectionDialog.fireBottomComboChanged(target, e);
    }
}
