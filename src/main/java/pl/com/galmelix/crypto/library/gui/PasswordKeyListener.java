/*
 * Watches key presses and, on Enter only, clicks the dialog's action button in code, so the
 * button's own listeners run just as they would for a mouse click.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Runs the dialog's action when Enter is pressed in the password field.
 */
class PasswordKeyListener extends KeyAdapter {

    final SignatureDialog frame;

    PasswordKeyListener(final SignatureDialog frame) {
        this.frame = frame;
    }

    @Override
    public void keyPressed(final KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
            SignatureDialog.getActionButton(frame).doClick();
        }
    }
}
