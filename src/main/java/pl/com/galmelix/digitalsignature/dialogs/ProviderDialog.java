/*
 * Dialog that registers a hardware provider from a name and a file path, which are typed in or
 * browsed for. The constructor stacks four fixed-height panels in a GroupLayout: name, message
 * with a clickable link label, path with a browse button, and OK/Cancel. It sets the title from
 * the operation mode and the shared KeySelectionDialog flag, then packs, binds Escape and centres
 * on the owner. Listener and task classes reach the private handlers and fields through the static
 * accessors. OK builds a provider configuration, stores it in ProviderSettings and passes the
 * resulting entries to a KeySelectionPanel parent.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.HardwareProvider;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.crypto.settings.Settings;

@SuppressWarnings("serial")
public class ProviderDialog extends BaseDialog {
	private pl.com.galmelix.crypto.settings.CipherSettings settings;
	private JTextField pathField;
	private JTextField nameField;
	private JButton okButton;
	private JButton cancelButton;
	private JButton browseButton;
	/**
	 * Read and written only through the static accessors below.
	 */
	private String selectedFile;

	public ProviderDialog(JDialog owner, boolean modal, pl.com.galmelix.crypto.settings.CipherSettings settings){

		super(owner, modal);

		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.settings = settings;
		updateTitle(settings);
		GroupLayout groupLayout;
		JPanel buttonsPanel;
		JPanel pathPanel;
		JPanel namePanel;
		JPanel messagePanel;

		groupLayout = new GroupLayout(getContentPane());
		
		messagePanel = new JPanel();

		((FlowLayout)messagePanel.getLayout()).setAlignment(FlowLayout.LEFT);
		
		namePanel = new JPanel();
		// Read before the dialog is built; the increment at the end of the constructor is based on
		// this earlier value.
		int flag = KeySelectionDialog.getFlag();

		((FlowLayout)namePanel.getLayout()).setAlignment(FlowLayout.LEFT);
		
		pathPanel = new JPanel();

		((FlowLayout)pathPanel.getLayout()).setAlignment(FlowLayout.LEFT);
		
		buttonsPanel = new JPanel();

		// The inner parallel group is not resizable and every panel stretches to the widest one,
		// so all rows share that width.
		groupLayout.setHorizontalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.TRAILING, false)
						.addComponent(buttonsPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(pathPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(messagePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(namePanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap(5, Short.MAX_VALUE))
				);

		// Each panel is pinned to 44 pixels high, because its minimum and maximum equal the
		// preferred size, so the packed height is fixed.
		groupLayout.setVerticalGroup(
				groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(namePanel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(messagePanel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(pathPanel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(ComponentPlacement.UNRELATED)
					.addComponent(buttonsPanel, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(5, Short.MAX_VALUE))
				);

		okButton = new JButton(MessageManager.getMessage(e64[6]));
		okButton.addActionListener(new OkActionListener(this));
		buttonsPanel.add(okButton);

		cancelButton = new JButton(MessageManager.getMessage(e64[2]));
		cancelButton.addActionListener(new CancelActionListener(this));
		buttonsPanel.add(cancelButton);

		messagePanel.add(new JLabel(MessageManager.getMessage(e64[7])));

		linkLabel = new JLabel(MessageManager.getMessage(e64[11]));
		linkLabel.setForeground(Color.BLUE.darker());
		linkLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		linkLabel.addMouseListener(new LinkMouseListener(this));

		messagePanel.add(linkLabel);

		namePanel.add(new JLabel(MessageManager.getMessage(e64[12])));
		nameField = new JTextField();
		namePanel.add(nameField);
		nameField.setColumns(60);

		pathField = new JTextField();
		pathField.setHorizontalAlignment(JTextField.LEFT);
		pathPanel.add(pathField);
		pathField.setColumns(70);

		browseButton = new JButton(MessageManager.getMessage(e64[8]));
		browseButton.addActionListener(new BrowseActionListener(this));
		pathPanel.add(browseButton);

		getContentPane().setLayout(groupLayout);

		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);

		// pack must come before centerOn, which uses this dialog's size; with a zero size the
		// dialog's corner, not its centre, would sit on the owner's centre.
		pack();
		installEscapeKey();
		centerOn(owner);
		
		nameField.setText(e64[0]);

		// Opening this dialog bumps the KeySelectionDialog flag by one only while the shared
		// BaseDialog lock is set.
		if(isLocked())
			KeySelectionDialog.setFlag(flag+1);
	}

	private void onCancel(ActionEvent actionEvent) {
		dispose();
	}

	private void onOk(ActionEvent actionEvent) {

		// When the secondary flag is zero, registration is skipped entirely and the dialog is just
		// disposed.
		int flag = KeySelectionDialog.getSecondaryFlag();

		pl.com.galmelix.crypto.provider.ProviderConfiguration providerConfiguration = null;
		String path;
		
		path = nameField.getText().trim();
		
		if(flag!=0){
			// The trimmed name is tested, so a name of only spaces counts as empty and is replaced
			// by a default from the table before the non-empty check below.
			if(path.length()<1) {
				nameField.setText(e64[4]);
			}

			path = pathField.getText();
			if((path != null) && (!pathField.getText().isEmpty()))
				if((nameField.getText() != null) && (!nameField.getText().isEmpty())){


					// Stays null unless ProviderSettings.addProvider accepts the configuration; in
					// that case the parent's entries are left unchanged.
					List ls = null;
					
					Settings instance = Settings.getInstance();
					
					if(instance!=null){
						
						String n = e64[9];
						
						try {
							// The same file yields a URI for the HardwareProvider and a URL for
							// the configuration; File.toURL is the call that can throw
							// MalformedURLException.
							java.io.File f = new java.io.File(pathField.getText());
							HardwareProvider opr = new HardwareProvider(n,f.toURI());
							providerConfiguration = new pl.com.galmelix.crypto.provider.ProviderConfiguration(nameField.getText(),f.toURL());
							
							if(pl.com.galmelix.crypto.settings.ProviderSettings.addProvider(providerConfiguration)){
								ProviderManager.addExtraProvider(opr);
								ls = pl.com.galmelix.crypto.settings.ProviderSettings.getEntries(providerConfiguration);
							}
							
						} catch (MalformedURLException e) {
							// A malformed URL is only printed; nothing is registered and the
							// dialog still disposes below.
							e.printStackTrace();
						}

						
						// The test uses exact class equality, so a parent that is a subclass of
						// KeySelectionPanel does not receive the entries.
						if(getParent().getClass().equals(KeySelectionPanel.class))
							if(ls!=null)
								((KeySelectionPanel)getParent()).setEntries(ls);

					}

					// The dialog closes whether or not registration succeeded and whether or not
					// Settings was available.
					dispose();
					return;
				}
		}

		dispose();
	}

	private void onBrowse(ActionEvent actionEvent) {
		// invokeLater lets the current button event finish before the chooser task runs.
		SwingUtilities.invokeLater(new FileChooserTask(this, this));
	}

	/**
	 * Trace: flag 0 with mode 1 gives entry 5, flag 0 with mode 2 gives entry 10, and flag 0 with
	 * any other mode gives entry 13. With a nonzero flag only mode 1 is compared, and the entry-10
	 * title it sets is then replaced, so the title ends as entry 13.
	 */
	private void updateTitle(pl.com.galmelix.crypto.settings.CipherSettings setting) {

		int flag = KeySelectionDialog.getFlag();

		int mode = setting.getOperationMode();
		int expected = 1;

		if(flag==0) {
			if(mode==expected) {
				setTitle(MessageManager.getMessage(e64[5]));
				return;
			}
			mode = setting.getOperationMode();
			expected = 2;
		}

		if(mode==expected) {
			setTitle(MessageManager.getMessage(e64[10]));
			if(flag==0)
				return;
		}

		setTitle(MessageManager.getMessage(e64[13]));
	}

	/**
	 * Splits on the system property named by table entry 3, quoted so it matches literally, and
	 * keeps the last segment. It then cuts that segment at the first match of entry 1, which is
	 * used as a regular expression and not quoted.
	 */
	private String extractName(String s) {
		String name = null;
		String[] split = s.split(Pattern.quote(System.getProperty(e64[3])));
		
		name = split[split.length-1].split(e64[1])[0];
		
		return name;
	}

	/**
	 * Static bridges let the separate listener and task classes call the private handlers and
	 * fields without widening their access.
	 */
	static void handleOk(ProviderDialog dialog, ActionEvent actionEvent) {
		dialog.onOk(actionEvent);
	}

	static void handleCancel(ProviderDialog dialog, ActionEvent actionEvent) {
		dialog.onCancel(actionEvent);
	}

	static void handleBrowse(ProviderDialog dialog, ActionEvent actionEvent) {
		dialog.onBrowse(actionEvent);
	}

	static String getSelectedFile(ProviderDialog dialog) {
		return dialog.selectedFile;
	}

	/**
	 * Returns its argument so a caller can assign the value and use it in one expression.
	 */
	static String setSelectedFile(ProviderDialog dialog, String selectedFile) {
		dialog.selectedFile = selectedFile;
		return selectedFile;
	}

	static JTextField getPathField(ProviderDialog dialog) {
		return dialog.pathField;
	}

	static String extractName(ProviderDialog dialog, String s) {
		return dialog.extractName(s);
	}

	static JTextField getNameField(ProviderDialog dialog) {
		return dialog.nameField;
	}

	private JLabel linkLabel;

	private static final String e64[];

	// Decodes the string table from two data blocks: chunks prefixed by their length,
	// each char XOR-ed with a rotating key and a per-block seed.
	static {
		// Fourteen entries, read at indexes 0 to 13 by the code above; the fill keeps slots that
		// are never written non-null.
		String[] decoded = new String[14];
		java.util.Arrays.fill(decoded, "");
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 26;
		int index = -1;
		int seed = 8;
		boolean lastPart = false;
		int[] keys = {67, 40, 67, 54, 34, 8, 92};
		while (dataLength > 0) {
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			for (int x = 0; x < chars.length; x++) {
				chars[x] ^= (char) (seed ^ keys[x % 7]);
			}
			decoded[count++] = new String(chars).intern();
			index += chunkLength;
			if (index < dataLength) {
				// The char after each chunk holds the next chunk's length.
				chunkLength = data.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			// Switches to the second block with its own starting length and seed; lastPart makes
			// the loop end the next time data runs out.
			data = "";
			dataLength = data.length();
			chunkLength = 20;
			index = -1;
			seed = 88;
			lastPart = true;
		}
		e64 = decoded;
	}
}
