/*
 * Relays each action event, with the editor it was built for, to SignatureEditor.handleAction, so
 * that static method can serve as an ActionListener.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SignatureEditorActionForwarder implements ActionListener {
    final SignatureEditor target;

    SignatureEditorActionForwarder(SignatureEditor target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        SignatureEditor.handleAction(target, e);
    }
}
