/*
 * Builds but does not show a modal dialog holding the message with the error icon and an OK
 * button, placed relative to the parent.
 */
package pl.com.galmelix.digitalsignature.gui.dialogs.common;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Error messages in a dialog.
 */
public class ErrorDialogFactory {

    private ErrorDialogFactory() {
    }

    public static JDialog createErrorDialog(Component parent, String title, String message) {
        return new JOptionPane(message, JOptionPane.ERROR_MESSAGE).createDialog(parent, title);
    }
}
