/*
 * Restores one option panel of the dialog's session when run: it sets the panel's icon from the
 * image ImageLoader loads at iconPath, switches the panel's message label back to a plain font,
 * repaints the session and clears the dialog's status text.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import pl.com.galmelix.crypto.library.gui.images.ImageLoader;

class IconLabelUpdater implements Runnable {

	IconLabelUpdater(DigitalSignatureDialog owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		// index picks the panel from getOptionPanels(), so it must lie within that array or run
		// throws ArrayIndexOutOfBoundsException.
		owner.session.getOptionPanels()[index].getIconLabel().setIcon(new ImageIcon(ImageLoader.load(iconPath)));
		JLabel label = owner.session.getOptionPanels()[index].getMessageLabel();
		label.setFont(label.getFont().deriveFont(Font.PLAIN));
		label.setText(label.getText());
		// Revalidating after the font change lets the layout resize the label for the plain font.
		label.revalidate();
		owner.session.repaint();
		owner.setStatusText("");
	}

	final DigitalSignatureDialog owner;
	final int index;
	private static final String iconPath;

	// Decodes the encoded icon path: each char XORed with a key and a 7-byte mask.
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int mask;
			switch (j % 7) {
			case 0:
				mask = 19;
				break;
			case 1:
				mask = 5;
				break;
			case 2:
				mask = 12;
				break;
			case 3:
				mask = 35;
				break;
			case 4:
				mask = 127;
				break;
			case 5:
				mask = 68;
				break;
			default:
				mask = 14;
				break;
			}
			chars[j] = (char) (chars[j] ^ (78 ^ mask));
			j++;
		} while (j < chars.length);
		iconPath = new String(chars).intern();
	}
}
