/*
 * Forwards each action event, with the dialog given at construction, to DigitalSignatureDialog's
 * static handleVerifyFile method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateC implements ActionListener {

	ActionDelegateC(DigitalSignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DigitalSignatureDialog.handleVerifyFile(owner, event);
	}

	final DigitalSignatureDialog owner;
}
