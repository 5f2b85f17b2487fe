package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateE implements ActionListener {

	ActionDelegateE(DigitalSignatureDialog g) {
		owner = g;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		DigitalSignatureDialog.handleSaveFile(owner, actionevent);
	}

	final DigitalSignatureDialog owner;
}
