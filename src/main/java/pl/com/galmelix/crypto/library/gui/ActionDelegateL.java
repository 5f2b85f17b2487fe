/*
 * Forwards each action event, with the dialog given at construction, to DigitalSignatureDialog's
 * static handleChooseKey method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateL implements ActionListener {

	ActionDelegateL(DigitalSignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DigitalSignatureDialog.handleChooseKey(owner, event);
	}

	final DigitalSignatureDialog owner;
}
