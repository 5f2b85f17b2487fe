package pl.com.galmelix.digitalsignature.util;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import pl.com.galmelix.crypto.library.wrappers.CertificateInfoWrapper;
import pl.com.galmelix.digitalsignature.dialogs.BaseDialog;

/**
 * Renderer komórek w drzewie certyfikatów.
 * 
 */
public class CertificateTreeCellRenderer extends DefaultTreeCellRenderer {
	private static final long serialVersionUID = 2856250994249451999L;
	private static final String[] labels;

	static {
		String[] decoded = new String[4];
		java.util.Arrays.fill(decoded, "");
		int count = decode(decoded, 0, "", '\u0003', 120);
		decode(decoded, count, "", '\u0007', 78);
		labels = decoded;
	}

	/**
	 * Dekoduje kolejne napisy zapisane w danych (każdy poprzedzony swoją
	 * długością) i dopisuje je do tablicy; zwraca nową liczbę napisów.
	 */
	private static int decode(String[] target, int count, String data,
			char length, int key) {
		if (data.length() == 0) return count;
		int position = 0;
		while (true) {
			char[] chars = data.substring(position, position + length)
					.toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 40;
					break;
				case 4:
					mask = 28;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 50;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			target[count++] = new String(chars).intern();
			position += length;
			if (position >= data.length())
				return count;
			length = data.charAt(position++);
		}
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded,
				leaf, row, hasFocus);

		BaseDialog[] checks = CertificateInfoRenderer.getValidators();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object userObject = node.getUserObject();
		if (checks != null) {
			// Obsługiwane są wyłącznie węzły z certyfikatami.
			if (!(userObject instanceof CertificateInfoWrapper))
				throw new IllegalArgumentException();
			userObject = node.getUserObject();
		}
		CertificateInfoWrapper wrapper = (CertificateInfoWrapper) userObject;
		StringBuffer buffer = new StringBuffer();
		buffer.append(labels[1]);
		buffer.append(labels[0]);
		buffer.append(wrapper.getBasicSubject());
		buffer.append(labels[3]);
		buffer.append(labels[2]);
		setText(buffer.toString());
		setIcon(CertificateInfoRenderer.getCertificateIcon(wrapper
				.getCertType(), 16));
		if (checks == null)
			throw new IllegalArgumentException();
		setDisabledIcon(getIcon());

		return this;
	}

}
