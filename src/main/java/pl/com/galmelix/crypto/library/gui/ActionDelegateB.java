package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateB implements ActionListener {

	ActionDelegateB(DigitalSignatureDialog g) {
		owner = g;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		DigitalSignatureDialog.handleSignFile(owner, actionevent);
	}

	final DigitalSignatureDialog owner;
}
