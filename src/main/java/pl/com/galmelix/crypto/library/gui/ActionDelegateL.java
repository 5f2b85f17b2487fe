package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateL implements ActionListener {

	ActionDelegateL(DigitalSignatureDialog g) {
		owner = g;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		DigitalSignatureDialog.handleChooseKey(owner, actionevent);
	}

	final DigitalSignatureDialog owner;
}
