/*
 * Forwards each action event, with the dialog given at construction, to DigitalSignatureDialog's
 * static handleSignFile method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateB implements ActionListener {

	ActionDelegateB(DigitalSignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DigitalSignatureDialog.handleSignFile(owner, event);
	}

	final DigitalSignatureDialog owner;
}
