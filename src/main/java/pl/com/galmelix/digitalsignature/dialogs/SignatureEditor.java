/*
 * The static hook has an empty body and reads neither argument, so any editor or event, null
 * included, is accepted.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;

/**
 * Target of {@link SignatureEditorActionForwarder}. Nothing in the program opens a signature editor,
 * so its action does nothing.
 */
class SignatureEditor {

    static void handleAction(SignatureEditor editor, ActionEvent e) {
    }
}
