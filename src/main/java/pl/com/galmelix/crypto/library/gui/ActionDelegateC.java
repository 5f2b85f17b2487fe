package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateC implements ActionListener {

	ActionDelegateC(DigitalSignatureDialog g) {
		owner = g;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		DigitalSignatureDialog.handleVerifyFile(owner, actionevent);
	}

	final DigitalSignatureDialog owner;
}
