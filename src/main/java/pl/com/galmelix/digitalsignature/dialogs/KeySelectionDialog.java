package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import pl.com.galmelix.audit.AuditEvent;
import pl.com.galmelix.audit.AuditLog;
import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.crypto.provider.ProviderDescriptor;
import pl.com.galmelix.crypto.settings.ProviderRegistry;
import pl.com.galmelix.crypto.settings.Settings;
import pl.com.galmelix.digitalsignature.util.CertificateInfoRenderer;
import pl.com.galmelix.policy.keys.KeyPolicy;
import pl.com.galmelix.transport.TransportException;
import pl.com.galmelix.validation.CertificateValidator;
import pl.com.galmelix.xml.XmlException;

public class KeySelectionDialog extends BaseDialog implements SignStatus {
    private static final long serialVersionUID = -6224563989579646516L;
    private int mode = -1;
    private TokenCertSource keyProvider = null;
    private boolean ready = false;
    private SignatureResult worker = null;
    private ConfirmDialog waitDialog = null;
    private KeyCertInfo selectedKey = null;
    private KeyCertInfo resultKey = null;
    private int firstIndex = 0;
    private int secondIndex = 0;
    private Logger logger = null;
    private boolean cancelled = false;
    JDialog owner = null;
    private boolean refreshing = false;
    private JButton okButton;
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JButton topButton;
    private JComboBox topCombo;
    private JLabel topIcon;
    private JLabel topInfo;
    private JPanel topPanel;
    private JScrollPane topScroll;
    private JButton bottomButton;
    private JComboBox bottomCombo;
    private JLabel bottomIcon;
    private JLabel bottomInfo;
    private JPanel bottomPanel;
    private JScrollPane bottomScroll;
    private JPanel optionsPanel;
    private JCheckBox rememberBox;
    private JButton viewButton;
    private JButton topAction;
    private JButton bottomAction;
    private JButton clearButton;
    private static final String[] STRINGS;

    static {
        String[] strings = new String[27];
        java.util.Arrays.fill(strings, "");
        int count = decode(strings, 0, "", '\u0013', 86);
        decode(strings, count, "", '\u0006', 106);
        STRINGS = strings;
    }

    // Decodes a sequence of length-prefixed, XOR-masked segments into the target array.
    private static int decode(String[] target, int count, String data, int firstLength, int seed) {
        if (data.length() == 0) return count;
        int length = firstLength;
        int position = 0;
        while (true) {
            char[] chars = data.substring(position, position + length).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
                index++;
            } while (index < chars.length);
            target[count++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                return count;
            }
            length = data.charAt(position);
            position++;
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 91;
            case 1:
                return 111;
            case 2:
                return 102;
            case 3:
                return 25;
            case 4:
                return 94;
            case 5:
                return 85;
            default:
                return 105;
        }
    }

    public KeySelectionDialog(JDialog owner, boolean modal, int mode, TokenCertSource keyProvider, Logger logger) {
        super(owner, modal);
        this.owner = owner;
        this.mode = mode;
        this.keyProvider = keyProvider;
        this.logger = logger;
        initComponents();
        topInfo.setText(null);
        topIcon.setIcon(null);
        topIcon.setToolTipText(null);
        topButton.setEnabled(false);
        bottomInfo.setText(null);
        bottomIcon.setIcon(null);
        bottomIcon.setToolTipText(null);
        bottomButton.setEnabled(false);
        installEscapeKey();
        this.centerOn(owner);
        if (mode != 0) {
            setSize(getWidth(), getHeight() - topPanel.getHeight());
            setTitle(MessageManager.getMessage(STRINGS[18]));
        } else {
            setTitle(MessageManager.getMessage(STRINGS[23]));
        }
        KeyCertInfoRenderer r = new KeyCertInfoRenderer();
        topCombo.setRenderer(r);
        bottomCombo.setRenderer(r);
        if (mode == 1) {
            bottomPanel.setVisible(false);
        } else if (mode == 2) {
            topPanel.setVisible(false);
        }
        getRootPane().setDefaultButton(okButton);
    }

    private void initComponents() {
        topPanel = new JPanel();
        topCombo = new JComboBox();
        topIcon = new JLabel();
        topButton = new JButton();
        topScroll = new JScrollPane();
        topInfo = new JLabel();
        bottomPanel = new JPanel();
        bottomCombo = new JComboBox();
        bottomIcon = new JLabel();
        bottomButton = new JButton();
        bottomScroll = new JScrollPane();
        bottomInfo = new JLabel();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        optionsPanel = new JPanel();
        rememberBox = new JCheckBox();
        viewButton = new JButton();
        topAction = new JButton();
        bottomAction = new JButton();
        clearButton = new JButton();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(MessageManager.getMessage(STRINGS[7]));
        setResizable(false);
        addWindowListener(new WindowCloseListener(this));
        {
            topPanel.setBorder(BorderFactory.createTitledBorder(null, MessageManager.getMessage(STRINGS[6]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(STRINGS[10], Font.PLAIN, 11)));
            topCombo.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            topCombo.addItemListener(new TopComboListener(this));
            topButton.setFont(new Font(STRINGS[8], Font.PLAIN, 10));
            topButton.setText(MessageManager.getMessage(STRINGS[20]));
            topButton.addActionListener(new TopButtonListener(this));
            topInfo.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            topInfo.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            topScroll.setViewportView(topInfo);
            topAction.setFont(new Font(STRINGS[8], Font.PLAIN, 10));
            topAction.setText(STRINGS[22]);
            topAction.addActionListener(new TopActionListener(this));
            org.jdesktop.layout.GroupLayout topPanelLayout = new org.jdesktop.layout.GroupLayout(topPanel);
            topPanel.setLayout(topPanelLayout);
            topPanelLayout.setHorizontalGroup(
                topPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(topPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(topPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, topScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.TRAILING, topCombo, 0, 588, Short.MAX_VALUE)
                        .add(topPanelLayout.createSequentialGroup()
                            .add(topIcon)
                            .add(topAction)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 507, Short.MAX_VALUE)
                            .add(topButton)))
                    .addContainerGap())
            );
            topPanelLayout.setVerticalGroup(
                topPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(topPanelLayout.createSequentialGroup()
                    .add(topCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(topScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(topPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(topIcon)
                        .add(topButton)
                        .add(topAction)))
            );
        }
        {
            bottomPanel.setBorder(BorderFactory.createTitledBorder(null, MessageManager.getMessage(STRINGS[2]), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font(STRINGS[8], Font.PLAIN, 11)));
            bottomCombo.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            bottomCombo.addItemListener(new BottomComboListener(this));
            bottomButton.setFont(new Font(STRINGS[8], Font.PLAIN, 10));
            bottomButton.setText(MessageManager.getMessage(STRINGS[3]));
            bottomButton.addActionListener(new BottomButtonListener(this));
            bottomInfo.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            bottomInfo.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
            bottomScroll.setViewportView(bottomInfo);
            bottomAction.setFont(new Font(STRINGS[8], Font.PLAIN, 10));
            bottomAction.setText(STRINGS[13]);
            bottomAction.addActionListener(new BottomActionListener(this));
            org.jdesktop.layout.GroupLayout bottomPanelLayout = new org.jdesktop.layout.GroupLayout(bottomPanel);
            bottomPanel.setLayout(bottomPanelLayout);
            bottomPanelLayout.setHorizontalGroup(
                bottomPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, bottomPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(bottomPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, bottomScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 588, Short.MAX_VALUE)
                        .add(bottomCombo, 0, 588, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, bottomPanelLayout.createSequentialGroup()
                            .add(bottomIcon)
                            .add(bottomAction)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 507, Short.MAX_VALUE)
                            .add(bottomButton)))
                    .addContainerGap())
            );
            bottomPanelLayout.setVerticalGroup(
                bottomPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(bottomPanelLayout.createSequentialGroup()
                    .add(bottomCombo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(bottomScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 84, Short.MAX_VALUE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(bottomPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(bottomIcon)
                        .add(bottomAction)
                        .add(bottomButton)))
            );
        }
        {
            okButton.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            okButton.setText(MessageManager.getMessage(STRINGS[25]));
            okButton.setEnabled(false);
            okButton.addActionListener(new OkListener(this));
            buttonPanel.add(okButton);
            cancelButton.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            cancelButton.setText(MessageManager.getMessage(STRINGS[17]));
            cancelButton.setPreferredSize(new Dimension(75, 23));
            cancelButton.addActionListener(new CancelListener(this));
            buttonPanel.add(cancelButton);
        }
        {
            rememberBox.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            rememberBox.setSelected(true);
            rememberBox.setText(STRINGS[9] + MessageManager.getMessage(STRINGS[16]) + STRINGS[26]);
            rememberBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            rememberBox.setHorizontalAlignment(SwingConstants.LEFT);
            rememberBox.setMargin(new Insets(0, 0, 0, 0));
            rememberBox.setVerticalAlignment(SwingConstants.TOP);
            rememberBox.setVerticalTextPosition(SwingConstants.TOP);
            rememberBox.addItemListener(new RememberListener(this));
            viewButton.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            viewButton.setText(MessageManager.getMessage(STRINGS[12]));
            viewButton.addActionListener(new ViewListener(this));
            clearButton.setFont(new Font(STRINGS[8], Font.PLAIN, 11));
            clearButton.setText(MessageManager.getMessage(STRINGS[0]));
            clearButton.addActionListener(new ClearListener(this));
            org.jdesktop.layout.GroupLayout optionsPanelLayout = new org.jdesktop.layout.GroupLayout(optionsPanel);
            optionsPanel.setLayout(optionsPanelLayout);
            optionsPanelLayout.setHorizontalGroup(
                optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, optionsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(rememberBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 257, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(166, 166, 166)
                    .add(optionsPanelLayout.createParallelGroup()
                        .add(viewButton)
                        .add(clearButton))
                    .addContainerGap())
            );
            optionsPanelLayout.setVerticalGroup(
                optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(optionsPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .add(optionsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(viewButton)
                        .add(rememberBox, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(clearButton)
                    .addContainerGap())
            );
        }
        {
            org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
            getContentPane().setLayout(layout);
            layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, optionsPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, topPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, bottomPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(org.jdesktop.layout.GroupLayout.LEADING, buttonPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE))
                    .addContainerGap())
            );
            layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(optionsPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(topPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(bottomPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                    .add(buttonPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(33, Short.MAX_VALUE))
            );
        }
        pack();
    }

    private void showBottomKey(ActionEvent evt) {
        KeyCertInfo key = (KeyCertInfo) bottomCombo.getSelectedItem();
        SignatureDialogs.showKeyInfoDialog(owner, key);
    }

    private void showTopKey(ActionEvent evt) {
        KeyCertInfo key = (KeyCertInfo) topCombo.getSelectedItem();
        SignatureDialogs.showKeyInfoDialog(owner, key);
    }

    private void startRefresh(ActionEvent evt) {
        viewButton.setEnabled(false);
        new SignatureWorker(this, refreshing).start();
        refreshing = false;
    }

    private void chooseProvider(ActionEvent evt) {
        refreshing = true;
        List providers = loadProviders();
        if (providers != null && !providers.isEmpty()) {
            KeySelectionPanel panel = new KeySelectionPanel(this, true, providers);
            panel.setVisible(true);
            panel.dispose();
            startRefresh(null);
            refreshing = false;
            return;
        }
        Settings st = Settings.getInstance();
        if (st != null) {
            ProviderDialog pd = new ProviderDialog(this, true, st.getSigning().getProvider());
            pd.setVisible(true);
            pd.dispose();
            startRefresh(null);
        }
        refreshing = false;
    }

    private List<ProviderDescriptor> loadProviders() {
        List<ProviderDescriptor> providers = null;
        try {
            providers = ProviderRegistry.getProviders();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (TransportException e) {
            e.printStackTrace();
        } catch (XmlException e) {
            e.printStackTrace();
        }
        return providers;
    }

    private void onWindowOpened(WindowEvent evt) {
        startRefresh(null);
    }

    private void refreshCombos(ItemEvent evt) {
        if (!ready) {
            return;
        }
        if (rememberBox.isSelected()) {
            if (mode == 0 || mode == 1) {
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                KeyCertInfo[] keys = keyProvider.getKeys(true, null);
                for (int i = 0; i < keys.length; i++) {
                    model.addElement(keys[i]);
                }
                topCombo.setModel(model);
                updateTopInfo(null);
            }
            if (mode == 0 || mode == 2) {
                DefaultComboBoxModel model = new DefaultComboBoxModel();
                KeyCertInfo[] certs = keyProvider.getCertificates(true, null);
                for (int i = 0; i < certs.length; i++) {
                    model.addElement(certs[i]);
                }
                bottomCombo.setModel(model);
                updateBottomInfo(null);
            }
            return;
        }
        keyProvider.getKeys(true, null);
        keyProvider.getCertificates(true, null);
        if (mode == 0 || mode == 1) {
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            KeyCertInfo[] keys = keyProvider.getKeys(false, null);
            for (int i = 0; i < keys.length; i++) {
                model.addElement(keys[i]);
            }
            topCombo.setModel(model);
            if (topCombo.getItemCount() > 0) {
                if (firstIndex < topCombo.getItemCount()) {
                    topCombo.setSelectedIndex(firstIndex);
                    updateTopInfo(null);
                }
            }
        }
        if (mode == 0 || mode == 2) {
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            KeyCertInfo[] certs = keyProvider.getCertificates(false, null);
            for (int i = 0; i < certs.length; i++) {
                model.addElement(certs[i]);
            }
            bottomCombo.setModel(model);
            if (bottomCombo.getItemCount() > 0) {
                if (secondIndex < bottomCombo.getItemCount()) {
                    bottomCombo.setSelectedIndex(secondIndex);
                    updateBottomInfo(null);
                }
            }
        }
    }

    private void updateBottomInfo(ItemEvent evt) {
        KeyCertInfo value = (KeyCertInfo) bottomCombo.getSelectedItem();
        if (value != null) {
            if (value.isLocked()) {
                bottomIcon.setIcon(CertificateInfoRenderer.getSealIcon(32));
                bottomInfo.setText(CertificateInfoRenderer.getCertificateHtml(value, 560));
                bottomIcon.setToolTipText(CertificateInfoRenderer.getCertificateLabel(SupportedCertificateType.LOCKED));
                bottomButton.setEnabled(false);
                bottomIcon.setText("");
                bottomAction.setVisible(true);
                updateOkState();
                return;
            }
            bottomInfo.setText(CertificateInfoRenderer.getCertificateHtml(value, 560));
            bottomIcon.setIcon(CertificateInfoRenderer.getCertificateIcon(value.getCertificateType(), 32));
            if (!CertificateValidator.isValid(value)) {
                bottomIcon.setHorizontalAlignment(SwingConstants.CENTER);
                bottomIcon.setForeground(Color.RED);
                bottomIcon.setText(MessageManager.getMessage(STRINGS[1]));
            } else if (KeyPolicy.isSelectionRestricted() && !keyProvider.isSelectable(value)) {
                bottomIcon.setHorizontalAlignment(SwingConstants.CENTER);
                bottomIcon.setForeground(Color.RED);
                bottomIcon.setText(MessageManager.getMessage(STRINGS[19]));
            } else {
                bottomIcon.setText("");
            }
            bottomIcon.setToolTipText(CertificateInfoRenderer.getCertificateLabel(value.getCertificateType()));
            bottomButton.setEnabled(true);
            bottomAction.setVisible(false);
        } else {
            bottomInfo.setText(null);
            bottomIcon.setIcon(null);
            bottomIcon.setToolTipText(null);
            bottomButton.setEnabled(false);
            bottomAction.setVisible(false);
        }
        updateOkState();
    }

    private void onCancel(ActionEvent evt) {
        cancelled = true;
        selectedKey = null;
        resultKey = null;
        AuditLog.log(Level.INFO, AuditEvent.CERTIFICATE_SET_CANCEL);
        dispose();
    }

    private void updateTopInfo(ItemEvent evt) {
        KeyCertInfo value = (KeyCertInfo) topCombo.getSelectedItem();
        if (value != null) {
            if (value.isLocked()) {
                topIcon.setIcon(CertificateInfoRenderer.getSealIcon(32));
                topInfo.setText(CertificateInfoRenderer.getCertificateHtml(value, 560));
                topIcon.setToolTipText(CertificateInfoRenderer.getCertificateLabel(SupportedCertificateType.LOCKED));
                topButton.setEnabled(false);
                topIcon.setText("");
                topAction.setVisible(true);
                updateOkState();
                return;
            }
            topInfo.setText(CertificateInfoRenderer.getCertificateHtml(value, 560));
            topIcon.setIcon(CertificateInfoRenderer.getCertificateIcon(value.getCertificateType(), 32));
            if (!CertificateValidator.isValid(value)) {
                topIcon.setHorizontalAlignment(SwingConstants.CENTER);
                topIcon.setForeground(Color.RED);
                topIcon.setText(MessageManager.getMessage(STRINGS[5]));
            } else if (KeyPolicy.isSelectionRestricted() && !keyProvider.isSelectable(value)) {
                topIcon.setHorizontalAlignment(SwingConstants.CENTER);
                topIcon.setForeground(Color.RED);
                topIcon.setText(MessageManager.getMessage(STRINGS[15]));
            } else {
                topIcon.setText("");
            }
            topIcon.setToolTipText(CertificateInfoRenderer.getCertificateLabel(value.getCertificateType()));
            topButton.setEnabled(true);
            topAction.setVisible(false);
        } else {
            topInfo.setText(null);
            topIcon.setIcon(null);
            topIcon.setToolTipText(null);
            topButton.setEnabled(false);
            topAction.setVisible(false);
        }
        updateOkState();
    }

    private void onOk(ActionEvent evt) {
        this.selectedKey = (KeyCertInfo) topCombo.getSelectedItem();
        if (KeyPolicy.isSingleKeyMode()) {
            this.resultKey = selectedKey;
            dispose();
            return;
        }
        if (bottomCombo.isEnabled()) {
            this.resultKey = (KeyCertInfo) bottomCombo.getSelectedItem();
        }
        dispose();
    }

    private void updateOkState() {
        boolean enable = false;
        switch (mode) {
            case 0: {
                KeyCertInfo topKey = (KeyCertInfo) topCombo.getSelectedItem();
                KeyCertInfo bottomKey = (KeyCertInfo) bottomCombo.getSelectedItem();
                enable = keyProvider.isSignable(topKey) && keyProvider.hasCertificate(bottomKey);
                enable = enable && CertificateValidator.isValid(topKey) && CertificateValidator.isValid(bottomKey);
                if (KeyPolicy.isSelectionRestricted()) {
                    enable = enable && keyProvider.isSelectable(topKey) && keyProvider.isSelectable(bottomKey);
                }
                break;
            }
            case 1: {
                KeyCertInfo topKey = (KeyCertInfo) topCombo.getSelectedItem();
                enable = keyProvider.isSignable(topKey) && CertificateValidator.isValid(topKey);
                if (KeyPolicy.isSelectionRestricted()) {
                    enable = enable && keyProvider.isSelectable(topKey);
                }
                break;
            }
            case 2: {
                KeyCertInfo bottomKey = (KeyCertInfo) bottomCombo.getSelectedItem();
                enable = keyProvider.hasCertificate(bottomKey) && CertificateValidator.isValid(bottomKey);
                if (KeyPolicy.isSelectionRestricted()) {
                    enable = enable && keyProvider.isSelectable(bottomKey);
                }
                break;
            }
            default:
                break;
        }
        okButton.setEnabled(enable);
    }

    private void unlockTopKey(ActionEvent evt) {
        KeyCertInfo key = (KeyCertInfo) topCombo.getSelectedItem();
        firstIndex = topCombo.getSelectedIndex();
        if (key != null) {
            boolean unlocked;
            do {
                CertificateDialog d = SignatureDialogs.createNamedCertificateDialog(owner, key, STRINGS[14], STRINGS[11], false, true);
                d.setVisible(true);
                char[] pass = d.getPassword();
                if (pass != null) {
                    unlocked = key.unLock(pass);
                    refreshCombos(null);
                } else {
                    unlocked = true;
                }
            } while (!unlocked);
        }
    }

    private void unlockBottomKey(ActionEvent evt) {
        KeyCertInfo key = (KeyCertInfo) bottomCombo.getSelectedItem();
        secondIndex = bottomCombo.getSelectedIndex();
        if (key != null) {
            boolean unlocked;
            do {
                CertificateDialog d = SignatureDialogs.createNamedCertificateDialog(owner, key, STRINGS[21], STRINGS[4], false, true);
                d.setVisible(true);
                char[] pass = d.getPassword();
                if (pass != null) {
                    unlocked = key.unLock(pass);
                    refreshCombos(null);
                } else {
                    unlocked = true;
                }
            } while (!unlocked);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public KeyCertInfo getSelectedKey() {
        if (selectedKey == null) {
            return null;
        }
        if (selectedKey.getCertificateType() == SupportedCertificateType.NON_DETERMINED) {
            return null;
        }
        return selectedKey;
    }

    public KeyCertInfo getResultKey() {
        if (resultKey == null) {
            return null;
        }
        if (resultKey.getCertificateType() == SupportedCertificateType.NON_DETERMINED) {
            return null;
        }
        return resultKey;
    }

    private void showStatus(final String status) {
        try {
            SwingUtilities.invokeAndWait(new StatusUpdate(this, status));
        } catch (Exception e) {
            if (logger != null) {
                logger.log(Level.SEVERE, MessageManager.getMessage(STRINGS[24]), e);
            }
        }
    }

    static void fireWindowOpened(KeySelectionDialog dialog, WindowEvent evt) {
        dialog.onWindowOpened(evt);
    }

    static boolean setCancelled(KeySelectionDialog dialog, boolean cancelled) {
        dialog.cancelled = cancelled;
        return cancelled;
    }

    static void fireTopComboChanged(KeySelectionDialog dialog, ItemEvent evt) {
        dialog.updateTopInfo(evt);
    }

    static void fireShowTopKey(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.showTopKey(evt);
    }

    static void fireUnlockTopKey(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.unlockTopKey(evt);
    }

    static void fireBottomComboChanged(KeySelectionDialog dialog, ItemEvent evt) {
        dialog.updateBottomInfo(evt);
    }

    static void fireShowBottomKey(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.showBottomKey(evt);
    }

    static void fireUnlockBottomKey(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.unlockBottomKey(evt);
    }

    static void fireOk(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }

    static void fireCancel(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void fireRefreshCombos(KeySelectionDialog dialog, ItemEvent evt) {
        dialog.refreshCombos(evt);
    }

    static boolean setRefreshing(KeySelectionDialog dialog, boolean refreshing) {
        dialog.refreshing = refreshing;
        return refreshing;
    }

    static void fireStartRefresh(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.startRefresh(evt);
    }

    static void fireChooseProvider(KeySelectionDialog dialog, ActionEvent evt) {
        dialog.chooseProvider(evt);
    }

    static boolean setReady(KeySelectionDialog dialog, boolean ready) {
        dialog.ready = ready;
        return ready;
    }

    static SignatureResult setWorker(KeySelectionDialog dialog, SignatureResult worker) {
        dialog.worker = worker;
        return worker;
    }

    static SignatureResult getWorker(KeySelectionDialog dialog) {
        return dialog.worker;
    }

    static boolean isReady(KeySelectionDialog dialog) {
        return dialog.ready;
    }

    static TokenCertSource getKeyProvider(KeySelectionDialog dialog) {
        return dialog.keyProvider;
    }

    static ConfirmDialog setWaitDialog(KeySelectionDialog dialog, ConfirmDialog waitDialog) {
        dialog.waitDialog = waitDialog;
        return waitDialog;
    }

    static ConfirmDialog getWaitDialog(KeySelectionDialog dialog) {
        return dialog.waitDialog;
    }

    static Logger getLogger(KeySelectionDialog dialog) {
        return dialog.logger;
    }

    static void fireShowStatus(KeySelectionDialog dialog, String status) {
        dialog.showStatus(status);
    }

    static JButton getViewButton(KeySelectionDialog dialog) {
        return dialog.viewButton;
    }

    private static int flag = 0;

    static int getFlag() {
        return flag;
    }

    static void setFlag(int flag) {
        KeySelectionDialog.flag = flag;
    }

    static int getState() {
        return flag == 0 ? 1 : 0;
    }

    static int getSecondaryFlag() {
        return flag == 0 ? 1 : 0;
    }
}
