/*
 * Forwards each action event, with the ProviderDialog given at construction, to
 * ProviderDialog.handleOk and adds no logic of its own.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {
    final ProviderDialog target;

    OkActionListener(ProviderDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProviderDialog.handleOk(target, e);
    }
}
