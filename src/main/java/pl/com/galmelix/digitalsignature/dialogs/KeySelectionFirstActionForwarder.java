/*
 * Relays each action event, with the panel it was built for, to
 * KeySelectionPanel.handleLibraryChosen, letting a component reach that static handler as an
 * ActionListener.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeySelectionFirstActionForwarder implements ActionListener {
    final KeySelectionPanel target;

    KeySelectionFirstActionForwarder(KeySelectionPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionPanel.handleLibraryChosen(target, e);
    }
}
