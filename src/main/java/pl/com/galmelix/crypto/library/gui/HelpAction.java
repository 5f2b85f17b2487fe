/*
 * A Swing action that keeps a reference to its DigitalSignatureDialog owner; serialVersionUID is
 * pinned because AbstractAction is serializable, and actionPerformed reads neither the event nor
 * the owner.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action of the help key (F1) of the file-tree dialog. The dialog has no help pages of its own,
 * so the key does nothing.
 */
class HelpAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final DigitalSignatureDialog owner;

    HelpAction(final DigitalSignatureDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
    }
}
