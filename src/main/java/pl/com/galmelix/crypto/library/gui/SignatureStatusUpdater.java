package pl.com.galmelix.crypto.library.gui;

import javax.swing.JLabel;

import pl.com.galmelix.crypto.common.utils.DateUtils;
import pl.com.galmelix.crypto.library.gui.panels.SignOptionsPanel;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;
import pl.com.galmelix.digitalsignature.app.model.DialogEntry;

class SignatureStatusUpdater implements Runnable {

	SignatureStatusUpdater(DigitalSignatureDialog signaturedialog, int i) {
		owner = signaturedialog;
		index = i;
	}

	@Override
	public void run() {
		JLabel jlabel = owner.session.getItems()[index].getTextLabel();
		jlabel.setFont(jlabel.getFont().deriveFont(1));
		jlabel.setText(jlabel.getText());
		jlabel.revalidate();
		DialogEntry[] dialogs = SignatureDialogBase.getDialogs();
		DigitalSignatureDialog.getInfoPanel(owner).removeAll();
		DigitalSignatureDialog.getInfoPanel(owner).add(owner.session.getItems()[index]);
		DigitalSignatureDialog.getInfoPanel(owner).repaint();
		owner.session.repaint();
		String s = strings[11];
		if (dialogs != null) {
			owner.setStatus(owner.statusMessage);
			return;
		}
		if (owner.signatureWrapper != null) {
			if (index == SignOptionsPanel.certificateIndex) {
				s = s + MessageManager.getMessage(strings[7]) + strings[2] + owner.signatureWrapper.getCertificateSubject();
			} else if (index == SignOptionsPanel.verifyIndex) {
				if (owner.signatureWrapper.getSignatureBuffer() != null) {
					s = s + MessageManager.getMessage(strings[5]);
				} else {
					String s1 = owner.signatureWrapper.getSignatureFile().getPath();
					if (s1.startsWith("")) {
						s1 = s1.substring(1, s1.length());
					}
					s = s + MessageManager.getMessage(strings[8]) + strings[12] + s1;
				}
			} else if (index == SignOptionsPanel.checkIndex) {
				if (owner.signatureWrapper.getSignatureBuffer() != null) {
					s = s + MessageManager.getMessage(strings[14]);
				} else {
					String s2 = owner.signatureWrapper.getSignatureFile().getPath();
					if (s2.startsWith("")) {
						s2 = s2.substring(1, s2.length());
					}
					s = s + MessageManager.getMessage(strings[1]) + strings[15] + s2;
				}
			} else if (index == SignOptionsPanel.optionalIndex) {
				TimeStampWrapper timestampwrapper = owner.signatureWrapper.getSignatureTimeStamp();
				if (timestampwrapper != null) {
					s = s + strings[6] + DateUtils.format(timestampwrapper.getTimeStampTime());
				}
			} else if (index == SignOptionsPanel.keyIndex) {
				s = s + MessageManager.getMessage(strings[10]) + strings[4] + owner.signatureWrapper.getSignatureFile();
			}
		} else if (owner.statusMessage != null) {
			if (index == SignOptionsPanel.signIndex) {
				if (owner.statusMessage.length() == 0) {
					s = s + MessageManager.getMessage(strings[0]);
				} else {
					s = s + MessageManager.getMessage(strings[9]) + strings[15] + owner.statusMessage;
				}
			} else if (index == SignOptionsPanel.checkIndex) {
				if (owner.statusMessage.length() == 0) {
					s = s + MessageManager.getMessage(strings[17]);
				} else {
					s = s + MessageManager.getMessage(strings[13]) + strings[15] + owner.statusMessage;
				}
			} else if (index == SignOptionsPanel.keyIndex) {
				s = s + MessageManager.getMessage(strings[16]) + strings[15] + owner.detailMessage;
			}
		}
		s = s + strings[3];
		owner.setStatus(s);
	}

	final DigitalSignatureDialog owner;
	final int index;
	private static final String[] strings;

	// Decodes the encoded string table: length-prefixed chunks from two sources, each XORed with a key and a 7-byte mask.
	static {
		String[] decoded = new String[18];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u000e';
		int position = -1;
		int key = 77;
		boolean secondPart = false;
		while (true) {
			position++;
			String chunk = source.substring(position, position + chunkLength);
			char[] chars = chunk.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 124;
					break;
				case 4:
					mask = 89;
					break;
				case 5:
					mask = 25;
					break;
				default:
					mask = 45;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < sourceLength) {
				chunkLength = source.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			source = "";
			sourceLength = "".length();
			chunkLength = '\u000e';
			position = -1;
			key = 8;
			secondPart = true;
		}
		strings = decoded;
	}
}
