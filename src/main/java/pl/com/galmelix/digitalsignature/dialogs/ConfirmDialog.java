package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;

/**
 * Confirmation dialog
 *
 */
public class ConfirmDialog extends BaseDialog {
	private static final long serialVersionUID = -2726687971337618983L;
	private boolean result;
	private JButton confirmButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	private JLabel messageLabel;
	private static final String[] MESSAGES;

	static {
		// Decoding of the string table
		String[] decoded = new String[13];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String blob = "";
		int blobLength = ""
				.length();
		int chunkLength = 2;
		int position = -1;
		int key = 11;
		boolean lastBlob = false;
		while (blobLength > 0) {
			position++;
			char[] chars = blob.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			boolean checkEnd = chars.length > 1;
			while (!checkEnd || index < chars.length) {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 91;
					break;
				case 1:
					mask = 87;
					break;
				case 2:
					mask = 3;
					break;
				case 3:
					mask = 73;
					break;
				case 4:
					mask = 40;
					break;
				case 5:
					mask = 107;
					break;
				default:
					mask = 114;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
				checkEnd = true;
			}
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < blobLength) {
				chunkLength = blob.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = 6;
			position = -1;
			key = 91;
			lastBlob = true;
		}
		MESSAGES = decoded;
	}

	/**
	 * Constructor.
	 *
	 * @param parentWindow parent window
	 * @param modal modal property of dialog
	 * @param title window title
	 * @param message message
	 * @param confirmText confirm button label, if not defined, no buttons are
	 * displayed
	 * @param cancelText cancel button label, if not defined, the cancel button
	 * is not displayed
	 */
	ConfirmDialog(JFrame parentWindow, boolean modal, String title, String message, String confirmText, String cancelText) {
		this(parentWindow, modal, title, message, confirmText, cancelText, false);
	}

	/**
	 * Constructor.
	 *
	 */
	ConfirmDialog(JDialog parentDialog, boolean modal, String title, String message, String confirmText, String cancelText) {
		this(parentDialog, modal, title, message, confirmText, cancelText, false);
	}

	/**
	 * Constructor.
	 *
	 * @param parentWindow parent window
	 * @param modal modal property of dialog
	 * @param title window title
	 * @param message message
	 * @param confirmText confirm button label, if not defined, no buttons are
	 * displayed
	 * @param cancelText cancel button label, if not defined, the cancel button
	 * is not displayed
	 * @param alternativeFormat selects which of the two message formats is used
	 */
	public ConfirmDialog(JFrame parentWindow, boolean modal, String title, String message, String confirmText, String cancelText, boolean alternativeFormat) {
		super(parentWindow, modal);

		this.result = false;
		this.initComponents();
		this.installEscapeKey();
		this.centerOn(parentWindow);

		this.setTitle(title);
		if (alternativeFormat) {
			this.messageLabel.setText(MESSAGES[6] + message + MESSAGES[1]);
		} else {
			this.messageLabel.setText(MESSAGES[10] + message + MESSAGES[9]);
		}

		if (confirmText == null) {
			this.confirmButton.setVisible(false);
			this.cancelButton.setVisible(false);
			this.setSize(this.getWidth(), this.messageLabel.getHeight() + 48);
		} else if (cancelText == null) {
			this.confirmButton.setText(confirmText);
			this.cancelButton.setVisible(false);
			this.getRootPane().setDefaultButton(this.confirmButton);
		} else {
			this.confirmButton.setText(confirmText);
			this.cancelButton.setText(cancelText);
			this.getRootPane().setDefaultButton(this.confirmButton);
		}
	}

	/**
	 * Constructor.
	 *
	 * @param parentDialog parent window
	 * @param modal modal property of dialog
	 * @param title window title
	 * @param message message
	 * @param confirmText confirm button label, if not defined, no buttons are
	 * displayed
	 * @param cancelText cancel button label, if not defined, the cancel button
	 * is not displayed
	 * @param alternativeFormat selects which of the two message formats is used
	 */
	public ConfirmDialog(JDialog parentDialog, boolean modal, String title, String message, String confirmText, String cancelText, boolean alternativeFormat) {
		super(parentDialog, modal);
		this.result = false;
		this.initComponents();
		this.installEscapeKey();
		this.centerOn(parentDialog);

		this.setTitle(title);
		if (alternativeFormat) {
			this.messageLabel.setText(MESSAGES[8] + message + MESSAGES[4]);
		} else {
			this.messageLabel.setText(MESSAGES[3] + message + MESSAGES[7]);
		}

		if (confirmText == null) {
			this.confirmButton.setVisible(false);
			this.cancelButton.setVisible(false);
			this.setSize(this.getWidth(), this.messageLabel.getHeight() + 48);
		} else if (cancelText == null) {
			this.confirmButton.setText(confirmText);
			this.cancelButton.setVisible(false);
			this.getRootPane().setDefaultButton(this.confirmButton);
		} else {
			this.confirmButton.setText(confirmText);
			this.cancelButton.setText(cancelText);
			this.getRootPane().setDefaultButton(this.confirmButton);
		}
	}

	private void initComponents() {
		this.messageLabel = new JLabel();
		this.buttonPanel = new JPanel();
		this.confirmButton = new JButton();
		this.cancelButton = new JButton();
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.setTitle("");
		this.setResizable(false);
		this.messageLabel.setFont(new Font(MESSAGES[2], Font.PLAIN, 11));
		this.messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.messageLabel.setText(MESSAGES[12]);
		this.confirmButton.setFont(new Font(MESSAGES[5], Font.PLAIN, 11));
		this.confirmButton.setText(MessageManager.getMessage(MESSAGES[0]));
		this.confirmButton.setPreferredSize(new Dimension(75, 23));
		this.confirmButton.addActionListener(new ConfirmDialogConfirmForwarder(this));
		this.buttonPanel.add(this.confirmButton);
		this.cancelButton.setFont(new Font(MESSAGES[5], Font.PLAIN, 11));
		this.cancelButton.setText(MessageManager.getMessage(MESSAGES[11]));
		this.cancelButton.setPreferredSize(new Dimension(75, 23));
		this.cancelButton.addActionListener(new ConfirmDialogCancelForwarder(this));
		this.buttonPanel.add(this.cancelButton);
		GroupLayout layout = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING, layout.createSequentialGroup()
								.addContainerGap()
								.add(layout.createParallelGroup(GroupLayout.TRAILING)
										.add(GroupLayout.LEADING, this.messageLabel, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
										.add(GroupLayout.LEADING, this.buttonPanel, GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE))
								.addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.LEADING)
						.add(GroupLayout.TRAILING, layout.createSequentialGroup()
								.addContainerGap()
								.add(this.messageLabel, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.RELATED)
								.add(this.buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));
		this.pack();
	}

	private void onCancel(ActionEvent e) {
		this.result = false;
		this.dispose();
	}

	private void onConfirm(ActionEvent e) {
		this.result = true;
		this.dispose();
	}

	/**
	 * The method returns user's choice.
	 *
	 * @return true if the Confirm button was pressed, false otherwise
	 */
	public boolean getResult() {
		return this.result;
	}

	// Entry points for the listener classes of this dialog
	static void handleConfirm(ConfirmDialog dialog, ActionEvent e) {
		dialog.onConfirm(e);
	}

	static void handleCancel(ConfirmDialog dialog, ActionEvent e) {
		dialog.onCancel(e);
	}
}
