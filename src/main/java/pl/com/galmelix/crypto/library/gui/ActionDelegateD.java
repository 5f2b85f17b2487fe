package pl.com.galmelix.crypto.library.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateD implements ActionListener {

	ActionDelegateD(DigitalSignatureDialog g) {
		owner = g;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		DigitalSignatureDialog.handleOpenFile(owner, actionevent);
	}

	final DigitalSignatureDialog owner;
}
