package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

public class InfoFrame extends JFrame {

	private static final long serialVersionUID = -7237970627969755705L;

	public InfoFrame() {
		initComponents();
	}

	private void initComponents() { 
		contentPanel = new JPanel();
		headerPanel = new JPanel();
		titleLabel = new JLabel();
		valueLabel = new JLabel();
		detailsPanel = new JPanel();
		statusLabel = new JLabel();
		nameLabel = new JLabel();
		borderPanel = new JPanel();

		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		titleLabel.setText(labels[2]);

		valueLabel.setText(labels[1]);

		GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
		headerPanel.setLayout(headerPanelLayout);
		headerPanelLayout.setHorizontalGroup(
			headerPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, headerPanelLayout.createSequentialGroup()
				.add(titleLabel, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(valueLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
		);
		headerPanelLayout.setVerticalGroup(
			headerPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(headerPanelLayout.createParallelGroup(GroupLayout.BASELINE)
				.add(valueLabel, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
				.add(titleLabel, GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE))
		);

		statusLabel.setText(labels[0]);

		nameLabel.setText(labels[4]);

		GroupLayout detailsPanelLayout = new GroupLayout(detailsPanel);
		detailsPanel.setLayout(detailsPanelLayout);
		detailsPanelLayout.setHorizontalGroup(
			detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(GroupLayout.TRAILING, detailsPanelLayout.createSequentialGroup()
				.add(nameLabel, GroupLayout.PREFERRED_SIZE, 164, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED, 16, Short.MAX_VALUE)
				.add(statusLabel, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
		);
		detailsPanelLayout.setVerticalGroup(
			detailsPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(detailsPanelLayout.createParallelGroup(GroupLayout.BASELINE)
				.add(statusLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
				.add(nameLabel, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
		);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
			.add(detailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		contentPanelLayout.setVerticalGroup(
			contentPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(contentPanelLayout.createSequentialGroup()
				.add(headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(detailsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(172, Short.MAX_VALUE))
		);

		borderPanel.setBorder(BorderFactory.createTitledBorder(null, MessageManager.getMessage(labels[3]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(labels[5], Font.PLAIN, 11), new Color(0, 0, 0)));

		GroupLayout borderPanelLayout = new GroupLayout(borderPanel);
		borderPanel.setLayout(borderPanelLayout);
		borderPanelLayout.setHorizontalGroup(
			borderPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 191, Short.MAX_VALUE)
		);
		borderPanelLayout.setVerticalGroup(
			borderPanelLayout.createParallelGroup(GroupLayout.LEADING)
			.add(0, 158, Short.MAX_VALUE)
		);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(layout.createParallelGroup(GroupLayout.TRAILING, false)
					.add(GroupLayout.LEADING, contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.add(GroupLayout.LEADING, borderPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addContainerGap(178, Short.MAX_VALUE))
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
			.add(layout.createSequentialGroup()
				.add(contentPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.RELATED)
				.add(borderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(91, Short.MAX_VALUE))
		);

		pack();
	}

	public static void main(String s[]) {
		EventQueue.invokeLater(new InfoFrameLauncher());
	}

	private javax.swing.JPanel borderPanel;
	private javax.swing.JPanel contentPanel;
	private javax.swing.JPanel detailsPanel;
	private javax.swing.JPanel headerPanel;
	private javax.swing.JLabel nameLabel;
	private javax.swing.JLabel statusLabel;
	private javax.swing.JLabel titleLabel;
	private javax.swing.JLabel valueLabel;

	private static final String[] labels;

	// Decodes the encoded string table: length-prefixed chunks from two sources, each XORed with a key and a 7-byte mask.
	static {
		String[] decoded = new String[6];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		char chunkLength = '\u0005';
		int position = -1;
		int key = 83;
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
					mask = 42;
					break;
				case 1:
					mask = 78;
					break;
				case 2:
					mask = 121;
					break;
				case 3:
					mask = 4;
					break;
				case 4:
					mask = 9;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 29;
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
			chunkLength = '\u0005';
			position = -1;
			key = 91;
			secondPart = true;
		}
		labels = decoded;
	}
}
