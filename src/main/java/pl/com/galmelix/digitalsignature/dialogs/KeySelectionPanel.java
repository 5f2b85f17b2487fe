/*
 * Lets the user pick a library from a combo box and shows its file path in a read-only field. On
 * confirmation it registers the library with ProviderManager, so the next provider read includes
 * it. setEntries rebuilds the combo model from the known descriptors plus any extra entries, and
 * each selection change refreshes the path field. Adding a library opens ProviderDialog on top of
 * this dialog. The static handle methods each run one of these actions on the given panel and
 * ignore the event.
 */
package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.HardwareProvider;
import pl.com.galmelix.crypto.provider.ProviderDescriptor;
import pl.com.galmelix.crypto.provider.ProviderManager;
import pl.com.galmelix.crypto.settings.Settings;

/**
 * Chooses the token library to use from the known ones, or adds one ({@link ProviderDialog}).
 */
public class KeySelectionPanel extends BaseDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Raw list of ProviderDescriptor objects, kept as passed; setEntries reads it again on each
     * rebuild of the combo model.
     */
    private final List providers;
    private final JComboBox entryCombo = new JComboBox();
    /**
     * Read-only, so the path shown always matches the selected descriptor.
     */
    private final JTextField libraryField = new JTextField(40);

    /**
     * @param providers the known libraries ({@link ProviderDescriptor})
     */
    public KeySelectionPanel(JDialog owner, boolean modal, List providers) {
        super(owner, modal, MessageManager.getMessage("keys.providers.title"));
        this.providers = providers;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        entryCombo.addActionListener(new KeySelectionFirstActionForwarder(this));
        libraryField.setEditable(false);
        JButton okButton = new JButton(MessageManager.getMessage("keys.providers.ok"));
        okButton.addActionListener(new KeySelectionSecondActionForwarder(this));
        JButton cancelButton = new JButton(MessageManager.getMessage("keys.providers.cancel"));
        cancelButton.addActionListener(new KeySelectionThirdActionForwarder(this));
        JButton addButton = new JButton(MessageManager.getMessage("keys.providers.add"));
        addButton.addActionListener(new KeySelectionFourthActionForwarder(this));
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(entryCombo, BorderLayout.NORTH);
        content.add(libraryField, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(addButton);
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        content.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(okButton);
        // Fills the combo with the known libraries alone and selects the first, so the path field
        // shows a library from the start.
        setEntries(Collections.EMPTY_LIST);
        pack();
        installEscapeKey();
        centerOn(owner);
    }

    /**
     * Lists the known libraries and then the given ones ({@link ProviderDescriptor}); the last is chosen.
     */
    void setEntries(List entries) {
        // Each call starts from a fresh model, so entries passed in earlier calls do not pile up.
        DefaultComboBoxModel model = new DefaultComboBoxModel(providers.toArray());
        for (Object entry : entries) {
            model.addElement(entry);
        }
        // Example: three known libraries and two entries give five items, and index 4, the last
        // entry, is selected. With no entries, index 0 is selected.
        model.setSelectedItem(model.getElementAt(entries.isEmpty() ? 0 : model.getSize() - 1));
        entryCombo.setModel(model);
        // The path field is updated here directly, as well as on combo events.
        showLibrary();
    }

    private void showLibrary() {
        // The selected item is cast to ProviderDescriptor, so both lists must hold only
        // descriptors.
        libraryField.setText(((ProviderDescriptor) entryCombo.getSelectedItem()).getLibrary());
    }

    private void useLibrary() {
        ProviderDescriptor entry = (ProviderDescriptor) entryCombo.getSelectedItem();
        // The path becomes a file URI, the key ProviderManager caches by. Choosing a library that
        // is already loaded therefore reuses its loaded instance on the next getProviders.
        ProviderManager.addExtraProvider(new HardwareProvider(entry.getName(), new File(entry.getLibrary()).toURI()));
        dispose();
    }

    private void addLibrary() {
        // Gets the signing provider settings, read again from Settings on each add; the dialog is
        // created with modal set to true.
        ProviderDialog dialog = new ProviderDialog(this, true, Settings.getInstance().getSigning().getProvider());
        dialog.setVisible(true);
        // Disposed here as well, so the dialog is released however it was closed.
        dialog.dispose();
    }

    /**
     * Each handler below runs one private action on the given panel; the event is not read.
     */
    static void handleLibraryChosen(KeySelectionPanel panel, ActionEvent e) {
        panel.showLibrary();
    }

    static void handleUseLibrary(KeySelectionPanel panel, ActionEvent e) {
        panel.useLibrary();
    }

    static void handleCancel(KeySelectionPanel panel, ActionEvent e) {
        panel.dispose();
    }

    static void handleAddLibrary(KeySelectionPanel panel, ActionEvent e) {
        panel.addLibrary();
    }
}
