/*
 * Forwards each action event, with the dialog given at construction, to DigitalSignatureDialog's
 * static handlePrevFile method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateF implements ActionListener {

	ActionDelegateF(DigitalSignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DigitalSignatureDialog.handlePrevFile(owner, event);
	}

	final DigitalSignatureDialog owner;
}
