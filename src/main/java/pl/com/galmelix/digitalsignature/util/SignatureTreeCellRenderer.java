/*
 * Draws each signature-tree node as a new JLabel chosen by the type of its user object: a File
 * shows its name with the file icon, a SignatureWrapper its certificate subject with the signature
 * icon, and a String its text. The constructor loads both icons from the statically built label
 * table. The validator array from CertificateInfoRenderer decides whether icons, opacity and
 * selection colours are applied.
 */
package pl.com.galmelix.digitalsignature.util;

import java.awt.Color;
import java.awt.Component;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import pl.com.galmelix.crypto.library.gui.images.ImageLoader;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.digitalsignature.dialogs.BaseDialog;

/**
 * Renderer komórek drzewa sygnatur.
 * 
 */
public class SignatureTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = -4985344769638620889L;

	// Ikony dla plików i podpisów.
	private Icon fileIcon, signatureIcon;

	/**
	 * Filled once by the static block; index 1 is passed to ImageLoader for the file icon and
	 * index 0 for the signature icon.
	 */
	private static final String[] labelStrings;

	static {
		String[] decoded = new String[2];
		// Pre-filling keeps every slot non-null when decode appends fewer strings than the array
		// holds.
		java.util.Arrays.fill(decoded, "");
		decode(decoded, 0, "", '\u0015', 80);
		labelStrings = decoded;
	}

	/**
	 * Dekoduje kolejne napisy zapisane w danych (każdy poprzedzony swoją
	 * długością) i dopisuje je do tablicy; zwraca nową liczbę napisów.
	 */
	private static int decode(String[] target, int count, String data,
			char length, int key) {
		if (data.length() == 0) return count;
		int position = 0;
		// The first segment length comes from the length argument; each later length is the char
		// right after the previous segment.
		while (true) {
			char[] chars = data.substring(position, position + length)
					.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 107;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 123;
					break;
				case 3:
					mask = 5;
					break;
				case 4:
					mask = 80;
					break;
				case 5:
					mask = 89;
					break;
				default:
					mask = 80;
					break;
				}
				// Each char is XORed with key XOR a mask that cycles every seven positions, so
				// running the routine on its own output restores the input.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			target[count++] = new String(chars).intern();
			position += length;
			if (position >= data.length())
				return count;
			length = data.charAt(position++);
		}
	}

	/**
	 * Wczytuje ikony plików i podpisów.
	 */
	public SignatureTreeCellRenderer() {
		fileIcon = new ImageIcon(ImageLoader.load(labelStrings[1]));
		signatureIcon = new ImageIcon(ImageLoader.load(labelStrings[0]));
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		Color foregroundColor = null;
		JLabel label;
		// Pobieranie obiektu komórki.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		// A null array sends every node to the final plain-label branch and skips setOpaque,
		// without which a JLabel paints no background.
		BaseDialog[] checks = CertificateInfoRenderer.getValidators();
		// Badanie typu komórki i określanie komponentu do jej
		// konstruowania.
		if (checks != null && node.getUserObject() instanceof File) {
			File file = (File) node.getUserObject();
			label = new JLabel(file.getName(), fileIcon, SwingConstants.LEFT);
		} else if (checks != null
				&& node.getUserObject() instanceof SignatureWrapper) {
			SignatureWrapper wr = (SignatureWrapper) node.getUserObject();
			label = new JLabel(wr.getCertificateSubject(), signatureIcon,
					SwingConstants.LEFT);
		} else if (checks != null
				&& node.getUserObject() instanceof String) {
			String desc = (String) node.getUserObject();
			label = new JLabel(desc, fileIcon, SwingConstants.LEFT);
		} else {
			// Taken for other user objects too; a user object that is not a String makes this cast
			// throw ClassCastException.
			String desc = (String) node.getUserObject();
			label = new JLabel(desc, SwingConstants.LEFT);
		}
		// Ustawianie parametrów wyglądu komórki.
		if (checks != null) {
			label.setOpaque(true);
			if (selected) {
				label.setForeground(checks == null ? foregroundColor
						: foregroundColor != null ? foregroundColor
								: getTextSelectionColor());
				label.setBackground(getBackgroundSelectionColor());
				// Returning here keeps the selection colours from being overwritten by the
				// non-selection colours below.
				if (checks != null)
					return label;
			}
		}
		// foregroundColor is still null here, so with validators present the inherited
		// non-selection text colour is chosen.
		label.setForeground(checks == null ? foregroundColor
				: foregroundColor != null ? foregroundColor
						: getTextNonSelectionColor());
		label.setBackground(getBackgroundNonSelectionColor());
		return label;
	}

}
