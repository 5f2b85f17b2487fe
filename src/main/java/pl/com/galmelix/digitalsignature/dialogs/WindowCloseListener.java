/*
 * Ties a KeySelectionDialog's window events to its static hooks: opening goes to fireWindowOpened,
 * and closing only sets the cancelled flag, nothing more here.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final KeySelectionDialog target;

    WindowCloseListener(KeySelectionDialog target) {
        this.target = target;
    }

    // The dialog loads the tokens when it opens.
    @Override
    public void windowOpened(WindowEvent e) {
        KeySelectionDialog.fireWindowOpened(target, e);
    }

    // Closing the window is a cancel.
    @Override
    public void windowClosing(WindowEvent e) {
        KeySelectionDialog.setCancelled(target, true);
    }
}
