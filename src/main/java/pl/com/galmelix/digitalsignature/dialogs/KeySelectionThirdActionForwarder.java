/*
 * Relays each action event, with the stored panel, to KeySelectionPanel.handleCancel, letting a
 * component reach that static handler as an ActionListener.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KeySelectionThirdActionForwarder implements ActionListener {
    final KeySelectionPanel target;

    KeySelectionThirdActionForwarder(KeySelectionPanel target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        KeySelectionPanel.handleCancel(target, e);
    }
}
