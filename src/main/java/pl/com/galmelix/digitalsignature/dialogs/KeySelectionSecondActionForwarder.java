/*
 * Relays each action event, with the panel it was built for, to
 * KeySelectionPanel.handleUseLibrary, letting a component reach that static handler as an
 * ActionListener.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeySelectionSecondActionForwarder implements ActionListener {
    final KeySelectionPanel target;

    KeySelectionSecondActionForwarder(KeySelectionPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionPanel.handleUseLibrary(target, e);
    }
}
