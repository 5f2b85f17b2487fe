package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateF implements ActionListener {

	ActionDelegateF(DigitalSignatureDialog g) {
		owner = g;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		DigitalSignatureDialog.handlePrevFile(owner, actionevent);
	}

	final DigitalSignatureDialog owner;
}
