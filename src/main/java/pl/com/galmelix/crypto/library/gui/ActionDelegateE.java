/*
 * Forwards each action event, with the dialog given at construction, to DigitalSignatureDialog's
 * static handleSaveFile method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateE implements ActionListener {

	ActionDelegateE(DigitalSignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DigitalSignatureDialog.handleSaveFile(owner, event);
	}

	final DigitalSignatureDialog owner;
}
