package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.JLabel;

import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.library.gui.panels.SignOptionsPanel;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;
import pl.com.galmelix.digitalsignature.app.model.DialogEntry;

class SignatureStatusUpdater implements Runnable {

	SignatureStatusUpdater(DigitalSignatureDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		JLabel label = owner.session.getOptionPanels()[index].getMessageLabel();
		label.setFont(label.getFont().deriveFont(Font.BOLD));
		label.setText(label.getText());
		label.revalidate();
		DialogEntry[] dialogs = SignatureDialogBase.getDialogs();
		DigitalSignatureDialog.getPreviewPanel(owner).removeAll();
		DigitalSignatureDialog.getPreviewPanel(owner).add(owner.session.getOptionPanels()[index]);
		DigitalSignatureDialog.getPreviewPanel(owner).repaint();
		owner.session.repaint();
		String status = strings[11];
		if (dialogs != null) {
			owner.setStatusText(owner.resultMessage);
			return;
		}
		if (owner.signature != null) {
			if (index == SignOptionsPanel.sealIndex) {
				status = status + MessageManager.getMessage(strings[7]) + strings[2] + owner.signature.getCertificateSubject();
			} else if (index == SignOptionsPanel.verifyIndex) {
				if (owner.signature.getSignatureBuffer() != null) {
					status = status + MessageManager.getMessage(strings[5]);
				} else {
					String path = owner.signature.getSignatureFile().getPath();
					if (path.startsWith("")) {
						path = path.substring(1, path.length());
					}
					status = status + MessageManager.getMessage(strings[8]) + strings[12] + path;
				}
			} else if (index == SignOptionsPanel.checkIndex) {
				if (owner.signature.getSignatureBuffer() != null) {
					status = status + MessageManager.getMessage(strings[14]);
				} else {
					String path = owner.signature.getSignatureFile().getPath();
					if (path.startsWith("")) {
						path = path.substring(1, path.length());
					}
					status = status + MessageManager.getMessage(strings[1]) + strings[15] + path;
				}
			} else if (index == SignOptionsPanel.optionalIndex) {
				TimeStampWrapper timeStamp = owner.signature.getSignatureTimeStamp();
				if (timeStamp != null) {
					status = status + strings[6] + DateFormatter.format(timeStamp.getTimeStampTime());
				}
			} else if (index == SignOptionsPanel.keyIndex) {
				status = status + MessageManager.getMessage(strings[10]) + strings[4] + owner.signature.getSignatureFile();
			}
		} else if (owner.resultMessage != null) {
			if (index == SignOptionsPanel.signIndex) {
				if (owner.resultMessage.length() == 0) {
					status = status + MessageManager.getMessage(strings[0]);
				} else {
					status = status + MessageManager.getMessage(strings[9]) + strings[15] + owner.resultMessage;
				}
			} else if (index == SignOptionsPanel.checkIndex) {
				if (owner.resultMessage.length() == 0) {
					status = status + MessageManager.getMessage(strings[17]);
				} else {
					status = status + MessageManager.getMessage(strings[13]) + strings[15] + owner.resultMessage;
				}
			} else if (index == SignOptionsPanel.keyIndex) {
				status = status + MessageManager.getMessage(strings[16]) + strings[15] + owner.resultDetails;
			}
		}
		status = status + strings[3];
		owner.setStatusText(status);
	}

	final DigitalSignatureDialog owner;
	final int index;
	private static final String[] strings;

	// Decodes the encoded string table: length-prefixed chunks from two sources, each XORed with a key and a 7-byte mask.
	static {
		String[] decoded = new String[18];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u000e';
		int position = -1;
		int key = 77;
		boolean secondPart = false;
		while (sourceLength > 0) {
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
