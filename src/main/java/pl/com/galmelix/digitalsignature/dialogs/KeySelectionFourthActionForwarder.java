/*
 * Relays each action event, with the panel it was built for, to
 * KeySelectionPanel.handleAddLibrary, letting a component reach that static handler as an
 * ActionListener.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeySelectionFourthActionForwarder implements ActionListener {
    final KeySelectionPanel target;

    KeySelectionFourthActionForwarder(KeySelectionPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionPanel.handleAddLibrary(target, e);
    }
}
