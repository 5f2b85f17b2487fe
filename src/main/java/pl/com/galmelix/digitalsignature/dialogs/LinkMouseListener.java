/*
 * Forwards every mouse click on its component to ProviderDialog.handleBrowse for the held dialog,
 * passing no event.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LinkMouseListener extends MouseAdapter {
    final ProviderDialog target;

    LinkMouseListener(ProviderDialog target) {
        this.target = target;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        ProviderDialog.handleBrowse(target, null);
    }
}
