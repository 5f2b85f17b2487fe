/*
 * Action listener bound to one ProviderDialog; it passes every event, with that dialog, to
 * ProviderDialog.handleBrowse.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseActionListener implements ActionListener {
    final ProviderDialog target;

    BrowseActionListener(ProviderDialog target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ProviderDialog.handleBrowse(target, e);
    }
}
