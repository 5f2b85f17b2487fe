/*
 * Forwards each action event, with the dialog given at construction, to DigitalSignatureDialog's
 * static handleOpenFile method.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateD implements ActionListener {

	ActionDelegateD(DigitalSignatureDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		DigitalSignatureDialog.handleOpenFile(owner, event);
	}

	final DigitalSignatureDialog owner;
}
