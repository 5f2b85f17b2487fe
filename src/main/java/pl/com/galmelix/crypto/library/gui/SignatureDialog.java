package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;

import pl.com.galmelix.crypto.common.utils.DateFormatter;
import pl.com.galmelix.crypto.library.gui.interfaces.SignatureController;
import pl.com.galmelix.crypto.library.gui.session.SessionType;
import pl.com.galmelix.crypto.library.gui.panels.SignOptionsPanel;
import pl.com.galmelix.crypto.library.wrappers.SignatureWrapper;
import pl.com.galmelix.crypto.library.wrappers.TimeStampWrapper;
import pl.com.galmelix.digitalsignature.dialogs.BaseDialog;
import pl.com.galmelix.util.swing.ExtBasicTabbedPaneUI;

public class SignatureDialog
extends SignatureDialogBase {
    private static int minWidth;
    private static int minHeight;
    private boolean passwordRequested = false;
    private boolean signatureRequired = false;
    private boolean certificateRequired = false;
    private ActionListener completionListener = null;
    private boolean confirmed = false;
    private OperationMode mode = OperationMode.SIGNING;
    private JLabel errorLabel;
    private JTextField subjectField;
    private JPanel certPanel;
    private JButton browseButton;
    private JButton saveButton;
    private JButton saveResultButton;
    private JPanel buttonPanel;
    private JButton actionButton;
    private JButton certButton;
    private JCheckBox detachedCheckBox;
    private JLabel messageLabel;
    private JLabel certLabel;
    private JPanel timestampPanel;
    private JPanel signPanel;
    private JPanel messagePanel;
    private JPanel progressPanel;
    private JPanel resultPanel;
    private JRadioButton timestampRadio;
    private JRadioButton verifyRadio;
    private JRadioButton signRadio;
    private JScrollPane resultScroll;
    private JLabel progressLabel;
    private JLabel iconLabel;
    private JLabel resultLabel;
    private JLabel tsLabel;
    private JPanel detailPanel;
    private JPanel iconPanel;
    private JPanel optionsPanel;
    private JPanel leftPanel;
    private JPasswordField passwordField;
    private JPanel passwordPanel;
    private JProgressBar progressBar;
    private ButtonGroup modeGroup;
    private JPanel contentPanel;
    private JTabbedPane tabbedPane;
    private JButton confirmButton;
    private JLabel statusLabel;
    private static final String[] strings;

    // Decodes the string table.
    static {
        String[] table = new String[48];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u001a';
        int position = -1;
        outer: while (true) {
            if (sourceLength == 0) {
                strings = table;
                minWidth = 860;
                minHeight = 640;
                break;
            }
            int seed = 89;
            position++;
            String chunk = source.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int offset = 0;
                int limit = charCount;
                char[] buffer = chars;
                int key = seed;
                int done;
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        if (limit <= offset) {
                            String value = new String(buffer).intern();
                            switch (currentStage) {
                                case 0:
                                    table[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        break;
                                    }
                                    strings = table;
                                    minWidth = 860;
                                    minHeight = 640;
                                    break outer;
                                default:
                                    table[count++] = value;
                                    if ((position += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(position);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0007';
                                    position = -1;
                                    break;
                            }
                            seed = 59;
                            position++;
                            chunk = source.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        done = 0;
                        continue;
                    }
                    int mask = key;
                    char[] target = buffer;
                    int at = offset;
                    while (true) {
                        char original = target[at];
                        int salt;
                        switch (offset % 7) {
                            case 0:
                                salt = 112;
                                break;
                            case 1:
                                salt = 126;
                                break;
                            case 2:
                                salt = 46;
                                break;
                            case 3:
                                salt = 57;
                                break;
                            case 4:
                                salt = 55;
                                break;
                            case 5:
                                salt = 43;
                                break;
                            default:
                                salt = 67;
                                break;
                        }
                        target[at] = (char) (original ^ (mask ^ salt));
                        offset++;
                        if (key != 0) {
                            done = 1;
                            break;
                        }
                        mask = key;
                        target = buffer;
                        at = key;
                    }
                }
            }
        }
    }

    public boolean isSignatureReady() {
        return this.controller.isBatchMode();
    }

    public boolean isConfirmed() {
        return this.confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public SignatureDialog() {
        this.initComponents();
        this.addWindowListener(new WindowCloseListener(this));
        this.passwordField.addKeyListener(new PasswordKeyListener(this));
        this.setModal(true);
        this.setResizable(true);
        this.setBrowseEnabled(false);
        this.buttonPanel.setEnabled(false);
        this.errorLabel.setVisible(false);
        Dimension d = this.getSize();
        this.setLocation((int)(this.getToolkit().getScreenSize().getWidth() / 2.0 - d.getSize().getWidth() / 2.0), (int)(this.getToolkit().getScreenSize().getHeight() / 2.0 - d.getSize().getHeight() / 2.0));
        this.passwordField.requestFocus();
    }

    @Override
    void onResize(ComponentEvent componentEvent) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        int size = this.getWidth();
        int limit = minWidth;
        if (dialogs == null) {
            if (size < limit) {
                this.setSize(minWidth, this.getHeight());
            }
            size = this.getHeight();
            limit = minHeight;
        }
        if (size < limit) {
            this.setSize(this.getWidth(), minHeight);
        }
    }

    private void initComponents() {
        this.modeGroup = new ButtonGroup();
        this.iconPanel = new JPanel();
        this.iconLabel = new JLabel();
        this.contentPanel = new JPanel();
        this.leftPanel = new JPanel();
        this.detailPanel = new JPanel();
        this.certLabel = new JLabel();
        this.buttonPanel = new JPanel();
        this.signRadio = new JRadioButton();
        this.timestampRadio = new JRadioButton();
        this.verifyRadio = new JRadioButton();
        this.detachedCheckBox = new JCheckBox();
        this.certPanel = new JPanel();
        this.certButton = new JButton();
        this.subjectField = new JTextField();
        this.optionsPanel = new JPanel();
        this.tabbedPane = new JTabbedPane();
        this.signPanel = new JPanel();
        this.saveResultButton = new JButton();
        this.actionButton = new JButton();
        this.messagePanel = new JPanel();
        this.messageLabel = new JLabel();
        this.passwordPanel = new JPanel();
        this.passwordField = new JPasswordField();
        this.progressPanel = new JPanel();
        this.progressLabel = new JLabel();
        this.progressBar = new JProgressBar();
        this.resultPanel = new JPanel();
        this.resultScroll = new JScrollPane();
        this.resultLabel = new JLabel();
        this.saveButton = new JButton();
        this.browseButton = new JButton();
        this.timestampPanel = new JPanel();
        this.tsLabel = new JLabel();
        this.iconPanel.setBackground(new Color(255, 255, 255));
        this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.iconLabel.setIcon(new ImageIcon(SignatureDialog.class.getResource(strings[26])));
        GroupLayout iconPanelLayout = new GroupLayout(this.iconPanel);
        this.iconPanel.setLayout(iconPanelLayout);
        iconPanelLayout.setHorizontalGroup(iconPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.iconLabel));
        iconPanelLayout.setVerticalGroup(iconPanelLayout.createParallelGroup(GroupLayout.LEADING).add(iconPanelLayout.createSequentialGroup().add(this.iconLabel, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE).addContainerGap()));
        this.leftPanel.setBorder(BorderFactory.createTitledBorder(strings[17]));
        this.leftPanel.setAlignmentX(0.1f);
        this.leftPanel.setAlignmentY(0.1f);
        this.leftPanel.setPreferredSize(new Dimension(0, 0));
        this.detailPanel.setEnabled(false);
        this.detailPanel.setLayout(new GridLayout(1, 1));
        this.certLabel.setText(strings[18]);
        this.detailPanel.add(this.certLabel);
        this.buttonPanel.setAlignmentX(0.1f);
        this.buttonPanel.setAlignmentY(0.1f);
        this.buttonPanel.setOpaque(false);
        this.modeGroup.add(this.signRadio);
        this.signRadio.setSelected(true);
        this.signRadio.setText(strings[8]);
        this.signRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.signRadio.setMargin(new Insets(0, 0, 0, 0));
        this.signRadio.addActionListener(new MainFrameActionListener1(this));
        this.modeGroup.add(this.timestampRadio);
        this.timestampRadio.setText(strings[27]);
        this.timestampRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.timestampRadio.setMargin(new Insets(0, 0, 0, 0));
        this.timestampRadio.addActionListener(new MainFrameActionListener2(this));
        this.modeGroup.add(this.verifyRadio);
        this.verifyRadio.setText(strings[32]);
        this.verifyRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.verifyRadio.setMargin(new Insets(0, 0, 0, 0));
        this.verifyRadio.addActionListener(new MainFrameActionListener3(this));
        this.detachedCheckBox.setText(strings[28]);
        this.detachedCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.detachedCheckBox.setMargin(new Insets(0, 0, 0, 0));
        GroupLayout buttonPanelLayout = new GroupLayout(this.buttonPanel);
        this.buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.LEADING).add(buttonPanelLayout.createSequentialGroup().addContainerGap().add(this.signRadio).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.timestampRadio).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.verifyRadio).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.detachedCheckBox, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE)));
        buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.LEADING).add(buttonPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(buttonPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.signRadio).add(this.timestampRadio).add(this.verifyRadio).add(this.detachedCheckBox))));
        GroupLayout leftPanelLayout = new GroupLayout(this.leftPanel);
        this.leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(leftPanelLayout.createParallelGroup(GroupLayout.LEADING).add(leftPanelLayout.createSequentialGroup().add(10, 10, 10).add(this.buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(this.detailPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        leftPanelLayout.setVerticalGroup(leftPanelLayout.createParallelGroup(GroupLayout.LEADING).add(leftPanelLayout.createSequentialGroup().add(this.buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.detailPanel, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)));
        this.certPanel.setBorder(BorderFactory.createTitledBorder(strings[30]));
        this.certPanel.setAlignmentX(0.1f);
        this.certPanel.setAlignmentY(0.1f);
        this.certButton.setText(strings[13]);
        this.certButton.addActionListener(new MainFrameActionListener4(this));
        this.subjectField.setEditable(false);
        this.subjectField.setText(strings[29]);
        this.subjectField.setBorder(null);
        this.subjectField.setOpaque(false);
        this.subjectField.addActionListener(new MainFrameActionListener5(this));
        GroupLayout certPanelLayout = new GroupLayout(this.certPanel);
        this.certPanel.setLayout(certPanelLayout);
        certPanelLayout.setHorizontalGroup(certPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, certPanelLayout.createSequentialGroup().addContainerGap().add(this.subjectField).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.certButton).addContainerGap()));
        certPanelLayout.setVerticalGroup(certPanelLayout.createParallelGroup(GroupLayout.LEADING).add(certPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.certButton).add(this.subjectField, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)));
        this.optionsPanel.setBorder(BorderFactory.createTitledBorder(strings[24]));
        this.tabbedPane.setTabPlacement(SwingConstants.LEFT);
        this.tabbedPane.setEnabled(false);
        this.saveResultButton.setText(strings[33]);
        this.saveResultButton.setEnabled(false);
        this.saveResultButton.addActionListener(new MainFrameActionListener6(this));
        this.actionButton.setText(strings[46]);
        this.actionButton.setEnabled(false);
        this.actionButton.addActionListener(new MainFrameActionListener7(this));
        this.messagePanel.setBackground(new Color(255, 255, 255));
        this.messagePanel.setBorder(BorderFactory.createTitledBorder(""));
        this.messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.messageLabel.setText(strings[3]);
        GroupLayout messagePanelLayout = new GroupLayout(this.messagePanel);
        this.messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup(messagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.messageLabel, GroupLayout.DEFAULT_SIZE, 849, Short.MAX_VALUE));
        messagePanelLayout.setVerticalGroup(messagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(messagePanelLayout.createSequentialGroup().add(this.messageLabel, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE).add(0, 0, Short.MAX_VALUE)));
        this.errorLabel = new JLabel();
        this.errorLabel.setFont(new Font(strings[4], Font.BOLD, 11));
        this.errorLabel.setForeground(Color.red);
        this.errorLabel.setText(strings[39]);
        javax.swing.GroupLayout passwordPanelLayout = new javax.swing.GroupLayout(this.passwordPanel);
        passwordPanelLayout.setHorizontalGroup(passwordPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(passwordPanelLayout.createSequentialGroup().addContainerGap().addComponent(this.errorLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.passwordField, javax.swing.GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE).addContainerGap()));
        passwordPanelLayout.setVerticalGroup(passwordPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(javax.swing.GroupLayout.Alignment.LEADING, passwordPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.passwordField, javax.swing.GroupLayout.DEFAULT_SIZE, 23, Short.MAX_VALUE).addComponent(this.errorLabel)));
        this.passwordPanel.setLayout(passwordPanelLayout);
        this.confirmButton = new JButton(strings[16]);
        this.confirmButton.addActionListener(new OkButtonListener(this));
        this.statusLabel = new JLabel();
        this.statusLabel.setBorder(new EmptyBorder(0, 50, 0, 0));
        this.statusLabel.setText(strings[35]);
        javax.swing.GroupLayout signPanelLayout = new javax.swing.GroupLayout(this.signPanel);
        signPanelLayout.setHorizontalGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(signPanelLayout.createSequentialGroup().addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addComponent(this.messagePanel, javax.swing.GroupLayout.DEFAULT_SIZE, 1038, Short.MAX_VALUE).addGroup(signPanelLayout.createSequentialGroup().addGap(6).addComponent(this.saveResultButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.statusLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 514, Short.MAX_VALUE).addComponent(this.passwordPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.confirmButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.actionButton))).addContainerGap()));
        signPanelLayout.setVerticalGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(signPanelLayout.createSequentialGroup().addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING).addGroup(signPanelLayout.createSequentialGroup().addContainerGap(106, Short.MAX_VALUE).addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.actionButton).addComponent(this.confirmButton))).addGroup(signPanelLayout.createSequentialGroup().addComponent(this.messagePanel, javax.swing.GroupLayout.PREFERRED_SIZE, 92, Short.MAX_VALUE).addGap(14).addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(this.passwordPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 23, Short.MAX_VALUE).addGroup(signPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(this.saveResultButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(this.statusLabel))))).addContainerGap()));
        this.signPanel.setLayout(signPanelLayout);
        this.tabbedPane.addTab("", this.signPanel);
        this.progressLabel.setForeground(new Color(0, 0, 102));
        this.progressLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.progressLabel.setVerticalAlignment(SwingConstants.TOP);
        this.progressBar.setIndeterminate(true);
        GroupLayout progressPanelLayout = new GroupLayout(this.progressPanel);
        this.progressPanel.setLayout(progressPanelLayout);
        progressPanelLayout.setHorizontalGroup(progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup().addContainerGap().add(progressPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.progressLabel, GroupLayout.DEFAULT_SIZE, 843, Short.MAX_VALUE).add(GroupLayout.LEADING, this.progressBar, GroupLayout.DEFAULT_SIZE, 843, Short.MAX_VALUE)).addContainerGap()));
        progressPanelLayout.setVerticalGroup(progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup().addContainerGap().add(this.progressLabel, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
        this.tabbedPane.addTab("", this.progressPanel);
        this.resultLabel.setBackground(new Color(255, 255, 255));
        this.resultLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.resultLabel.setText(strings[45]);
        this.resultLabel.setOpaque(true);
        this.resultScroll.setViewportView(this.resultLabel);
        this.saveButton.setText(strings[2]);
        this.saveButton.setMaximumSize(new Dimension(81, 23));
        this.saveButton.setMinimumSize(new Dimension(81, 23));
        this.saveButton.setPreferredSize(new Dimension(81, 23));
        this.saveButton.addActionListener(new SaveButtonListener(this));
        this.browseButton.setText(strings[22]);
        this.browseButton.addActionListener(new BrowseButtonListener(this));
        GroupLayout resultPanelLayout = new GroupLayout(this.resultPanel);
        this.resultPanel.setLayout(resultPanelLayout);
        resultPanelLayout.setHorizontalGroup(resultPanelLayout.createParallelGroup(GroupLayout.LEADING).add(resultPanelLayout.createSequentialGroup().add(resultPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.resultScroll, GroupLayout.DEFAULT_SIZE, 853, Short.MAX_VALUE).add(resultPanelLayout.createSequentialGroup().add(this.browseButton).add(22, 22, 22).add(this.saveButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))).addContainerGap()));
        resultPanelLayout.setVerticalGroup(resultPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, resultPanelLayout.createSequentialGroup().addContainerGap().add(this.resultScroll, GroupLayout.DEFAULT_SIZE, 89, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(resultPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(this.browseButton).add(this.saveButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        this.tabbedPane.addTab("", this.resultPanel);
        this.tsLabel.setBackground(new Color(255, 255, 255));
        this.tsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        this.tsLabel.setText(strings[11]);
        GroupLayout timestampPanelLayout = new GroupLayout(this.timestampPanel);
        this.timestampPanel.setLayout(timestampPanelLayout);
        timestampPanelLayout.setHorizontalGroup(timestampPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.tsLabel, GroupLayout.DEFAULT_SIZE, 863, Short.MAX_VALUE));
        timestampPanelLayout.setVerticalGroup(timestampPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.tsLabel, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE));
        this.tabbedPane.addTab("", this.timestampPanel);
        GroupLayout optionsPanelLayout = new GroupLayout(this.optionsPanel);
        this.optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.tabbedPane));
        optionsPanelLayout.setVerticalGroup(optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(this.tabbedPane));
        GroupLayout contentPanelLayout = new GroupLayout(this.contentPanel);
        this.contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.LEADING).add(contentPanelLayout.createSequentialGroup().addContainerGap().add(contentPanelLayout.createParallelGroup(GroupLayout.LEADING).add(contentPanelLayout.createSequentialGroup().add(this.optionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addContainerGap()).add(GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup().add(contentPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, this.certPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.leftPanel, GroupLayout.DEFAULT_SIZE, 898, Short.MAX_VALUE)).add(8, 8, 8)))));
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, contentPanelLayout.createSequentialGroup().addContainerGap().add(this.leftPanel, GroupLayout.DEFAULT_SIZE, 428, Short.MAX_VALUE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.certPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(this.iconPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(this.contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(this.contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(this.iconPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        this.pack();
    }

    private void onCertClicked(ActionEvent actionEvent) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        if (dialogs == null) {
            if (this.certificate != null || !this.keyRequired) {
                SignTask signTask = new SignTask(this, this.certificate, this.keyCertificate);
                EventQueue.invokeLater(new SignTaskRunner(this, signTask));
                if (dialogs == null) return;
            }
            this.controller.loadCertificate();
        }
        if (dialogs == null) {
            if (this.certificate != null) {
                this.subjectField.setText(strings[10] + this.certificate.getExtendedSubject());
                this.subjectField.setCaretPosition(0);
                this.certButton.setFont(new Font(strings[4], Font.PLAIN, 11));
                this.certButton.setForeground(Color.BLACK);
                this.certButton.setText(strings[7]);
                this.setActionEnabled(true);
                if (dialogs == null) {
                    this.refreshDetails();
                    return;
                }
            }
            this.certButton.setFont(new Font(strings[4], Font.BOLD, 11));
            this.certButton.setForeground(Color.RED);
            this.certButton.setText(strings[37]);
        }
        this.setActionEnabled(false);
        this.refreshDetails();
    }

    private void onActionClicked(ActionEvent actionEvent) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        if (dialogs != null) {
            if (this.getPasswordChars().length == 0) {
                this.controller.execute();
            }
            this.fireAction();
            return;
        }
        // The password is only checked for the modes that need one.
        boolean checkPassword = this.mode == OperationMode.SIGNING
                || this.mode == OperationMode.VERIFYING && this.certificateRequired && this.signatureRequired
                || this.mode == OperationMode.TIMESTAMPING && this.signatureRequired;
        if (checkPassword && this.getPasswordChars().length == 0) {
            if (!this.controller.isBatchMode()) {
                this.updateErrorLabel(true);
                return;
            }
            if (this.controller.isBatchMode() && this.controller.needsPassword()) {
                this.updateErrorLabel(true);
                return;
            }
        }
        if (!this.passwordRequested) {
            if (this.controller.isBatchMode()) {
                this.controller.executeBatch();
                return;
            }
            this.controller.execute();
            return;
        }
        this.fireAction();
    }

    private void onBrowseClicked(ActionEvent actionEvent) {
    }

    private void onConfirmClicked(ActionEvent actionEvent) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        if (dialogs == null) {
            if (this.controller.isBatchMode()) {
                this.controller.confirmBatch();
                return;
            }
        }
        this.controller.confirm();
    }

    private void onSaveClicked(ActionEvent actionEvent) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        if (dialogs == null) {
            if (this.controller.isBatchMode()) {
                this.controller.saveBatch();
                if (dialogs == null) return;
            }
            if (this.passwordRequested) {
                this.passwordRequested = false;
                this.setConfirmed(true);
            }
            this.controller.save();
            return;
        }
        if (this.controller.isBatchMode()) {
            this.passwordRequested = false;
            this.setConfirmed(true);
        }
        this.controller.save();
    }

    private void onVerifySelected(ActionEvent actionEvent) {
        this.controller.selectOperation(this.inputFile, this.outputFile, 0);
    }

    private void onTimestampSelected(ActionEvent actionEvent) {
        this.controller.selectOperation(this.inputFile, this.outputFile, 2);
    }

    private void onSignSelected(ActionEvent actionEvent) {
        this.controller.selectOperation(this.inputFile, this.outputFile, 1);
    }

    private void onCertFieldClicked(ActionEvent actionEvent) {
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new MainFrameLauncher());
    }

    @Override
    public void setActionEnabled(boolean flag) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        if (dialogs == null) {
            if (this.keyRequired && this.certificate == null) {
                this.actionButton.setEnabled(false);
                return;
            }
        }
        this.actionButton.setEnabled(flag);
    }

    @Override
    public void setSaveResultEnabled(boolean flag) {
        this.saveResultButton.setEnabled(flag);
    }

    @Override
    public void setConfirmEnabled(boolean flag) {
        this.confirmButton.setEnabled(flag);
    }

    @Override
    public void setBrowseEnabled(boolean flag) {
        this.browseButton.setEnabled(flag);
    }

    @Override
    public void setResultText(String text) {
        this.resultLabel.setText(text);
    }

    public void setProgressText(String text) {
        this.progressLabel.setText(text);
    }

    @Override
    public void setMessage(String text, int alignment) {
        this.messageLabel.setHorizontalAlignment(alignment);
        this.messageLabel.setVerticalAlignment(SwingConstants.TOP);
        this.messageLabel.setText(text);
    }

    @Override
    public void setSaveText(String text) {
        this.saveButton.setText(text);
    }

    @Override
    public void setActionText(String text) {
        this.actionButton.setText(text);
    }

    @Override
    public boolean isDetached() {
        return this.detachedCheckBox.isSelected();
    }

    @Override
    public boolean isAutoSign() {
        return false;
    }

    @Override
    public void setDetailPanel(JPanel panel) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        this.detailPanel.removeAll();
        JPanel target = panel;
        if (dialogs == null) {
            if (panel == null) return;
            this.detailPanel.add(panel);
            target = this.detailPanel;
        }
        target.updateUI();
    }

    @Override
    public void refreshDetails() {
        this.detailPanel.updateUI();
    }

    @Override
    public void refreshButtons() {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        this.tabbedPane.setUI(new ExtBasicTabbedPaneUI());
        this.browseButton.setVisible(false);
        if (dialogs == null) {
            if (this.keyRequired) {
                if (this.certificate == null) {
                    this.certButton.setFont(new Font(strings[4], Font.BOLD, 11));
                    this.certButton.setForeground(Color.RED);
                    this.certButton.setText(strings[19]);
                    this.certButton.setEnabled(true);
                    this.setActionEnabled(false);
                } else {
                    this.certButton.setEnabled(true);
                }
            } else {
                this.certButton.setEnabled(false);
            }
            if (this.controller.isBatchMode()) {
                this.saveResultButton.setText(strings[40]);
            }
            this.confirmButton.setVisible(this.controller.isBatchMode());
        } else {
            if (this.keyRequired) {
                this.certButton.setEnabled(true);
            }
            this.certButton.setEnabled(false);
        }
        this.statusLabel.setVisible(this.controller.isBatchMode());
    }

    @Override
    public void showResultTab() {
        this.tabbedPane.setSelectedIndex(2);
    }

    @Override
    public void resetForm() {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        this.tabbedPane.setSelectedIndex(0);
        if (dialogs == null) {
            if (this.controller.isBatchMode()) return;
        }
        this.passwordField.setText("");
    }

    @Override
    public void showProgressTab() {
        this.tabbedPane.setSelectedIndex(1);
    }

    @Override
    public void onTreePathSelected(TreePath treePath, Object object) {
    }

    @Override
    public void onTreeNodesSelected(TreeNode[] treeNodes) {
    }

    @Override
    public void onClear() {
    }

    @Override
    public int getOperationType() {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        int selected = this.timestampRadio.isSelected() ? 1 : 0;
        if (dialogs == null) {
            if (selected != 0) {
                return 2;
            }
            if (this.signRadio.isSelected()) {
                return 1;
            }
            return 0;
        }
        return selected;
    }

    @Override
    public void setOperationType(int type) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        int expected = 2;
        if (dialogs == null) {
            if (type == expected) {
                this.timestampRadio.setSelected(true);
                return;
            }
            expected = 1;
        }
        if (type == expected) {
            this.signRadio.setSelected(true);
            if (dialogs == null) return;
        }
        this.verifyRadio.setSelected(true);
    }

    @Override
    public void setSignRadioEnabled(boolean flag) {
        this.signRadio.setEnabled(flag);
    }

    @Override
    public void clearState() {
        this.setActionEnabled(false);
        this.setSaveResultEnabled(false);
        this.setMessage("", SwingConstants.CENTER);
        this.subjectField.setText("");
    }

    @Override
    public void onStatusMessage(String message) {
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void startVerification(boolean certificateRequired, boolean signatureRequired, String message, boolean firstOption, boolean secondOption, String extra) {
        this.mode = OperationMode.VERIFYING;
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        this.certificateRequired = certificateRequired;
        this.session = new SignOptionsPanel(SessionType.VERIFY, certificateRequired, firstOption, secondOption);
        this.onStatusMessage(message);
        if (dialogs == null) {
            this.signatureRequired = signatureRequired;
            if (certificateRequired && signatureRequired) {
                if (this.certificate != null) {
                    this.subjectField.setText(strings[15] + this.certificate.getExtendedSubject());
                    this.subjectField.setCaretPosition(0);
                }
                this.updateErrorLabel(false);
                return;
            }
            this.setPasswordVisible(false);
            return;
        }
        this.setPasswordVisible(signatureRequired);
    }

    @Override
    public void startSigning(boolean certificateRequired, boolean signatureRequired, String message, String extra) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        this.mode = OperationMode.SIGNING;
        this.certificateRequired = certificateRequired;
        this.signatureRequired = signatureRequired;
        this.session = new SignOptionsPanel(SessionType.SIGN, certificateRequired, false, false);
        if (dialogs == null) {
            if (this.certificate != null) {
                this.subjectField.setText(strings[15] + this.certificate.getExtendedSubject());
                this.subjectField.setCaretPosition(0);
            }
            this.onStatusMessage(message);
        }
        this.updateErrorLabel(false);
    }

    @Override
    public void startTimestamping(boolean signatureRequired, String message, String extra) {
        this.mode = OperationMode.TIMESTAMPING;
        this.session = new SignOptionsPanel(SignOptionsPanel.setOrder);
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        this.signatureRequired = signatureRequired;
        if (dialogs == null) {
            this.certificateRequired = true;
            if (signatureRequired) {
                this.updateErrorLabel(false);
            } else {
                this.setPasswordVisible(false);
            }
        } else {
            this.setPasswordVisible(true);
        }
        this.onStatusMessage(message);
    }

    @Override
    public void onRowDeselected(int row) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        int index = this.toOptionIndex(row);
        if (dialogs == null) {
            if (index == -1) return;
            this.setProgressText("");
        }
    }

    // Builds the description of the selected row.
    @Override
    public void updateInfo(int row) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        int index = this.toOptionIndex(row);
        if (index == -1) return;
        String text = strings[44];
        if (dialogs != null) {
            this.setProgressText(this.resultMessage);
            return;
        }
        if (this.signature != null) {
            if (index == SignOptionsPanel.sealIndex) {
                text = text + strings[42] + this.signature.getCertificateSubject();
            } else if (index == SignOptionsPanel.verifyIndex) {
                if (this.signature.getSignatureBuffer() != null) {
                    text = text + strings[38];
                } else {
                    String path = this.signature.getSignatureFile().getPath();
                    if (path.startsWith("")) {
                        path = path.substring(1, path.length());
                    }
                    text = text + strings[5] + path;
                }
            } else if (index == SignOptionsPanel.checkIndex) {
                if (this.signature.getSignatureBuffer() != null) {
                    text = text + strings[20];
                } else {
                    String path = this.signature.getSignatureFile().getPath();
                    if (path.startsWith("")) {
                        path = path.substring(1, path.length());
                    }
                    text = text + strings[1] + path;
                }
            } else if (index == SignOptionsPanel.optionalIndex) {
                TimeStampWrapper timeStampWrapper = this.signature.getSignatureTimeStamp();
                if (timeStampWrapper != null) {
                    text = text + strings[6] + DateFormatter.format(timeStampWrapper.getTimeStampTime());
                }
            } else if (index == SignOptionsPanel.keyIndex) {
                text = text + strings[23] + this.signature.getSignatureFile();
            }
            this.setResultText("");
        } else if (this.resultMessage != null) {
            if (index == SignOptionsPanel.signIndex) {
                if (this.resultMessage.length() == 0) {
                    text = text + strings[21];
                } else {
                    text = text + strings[36] + this.resultMessage;
                }
            } else if (index == SignOptionsPanel.checkIndex) {
                if (this.resultMessage.length() == 0) {
                    text = text + strings[34];
                } else {
                    text = text + strings[47] + this.resultMessage;
                }
            } else if (index == SignOptionsPanel.keyIndex) {
                text = text + strings[41];
                if (this.resultDetails != null) {
                    text = text + this.resultDetails;
                }
            }
        }
        this.setProgressText(text + strings[14]);
    }

    @Override
    public void setSignature(SignatureWrapper signatureWrapper) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        this.signature = signatureWrapper;
        if (dialogs == null) {
            if (signatureWrapper != null) {
                this.subjectField.setText(strings[0] + signatureWrapper.getCertificateSubject());
            }
            this.subjectField.setCaretPosition(0);
        }
    }

    @Override
    public void onBusyChanged(boolean busy) {
    }

    public synchronized void setErrorVisible(boolean visible) {
        this.errorLabel.setVisible(visible);
        this.passwordRequested = true;
    }

    public synchronized char[] getPasswordChars() {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        String password = new String(this.passwordField.getPassword());
        if (dialogs == null) {
            if (password.length() <= 128) {
                return this.passwordField.getPassword();
            }
            password = password.substring(0, 128);
        }
        return password.toCharArray();
    }

    public synchronized void setActionListener(ActionListener actionListener) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        if (dialogs == null) {
            if (this.completionListener == null) {
                this.completionListener = actionListener;
            }
            this.showPasswordError();
            this.resetForm();
            this.setActionEnabled(true);
        }
        this.passwordField.requestFocus();
    }

    public synchronized void fireAction() {
        this.passwordRequested = false;
        this.completionListener.actionPerformed(null);
        this.tabbedPane.setSelectedIndex(1);
    }

    private synchronized void showPasswordError() {
        this.errorLabel.setVisible(true);
        this.passwordField.setVisible(true);
        this.errorLabel.setFont(new Font(strings[43], Font.BOLD, 11));
        this.errorLabel.setForeground(Color.RED);
        this.errorLabel.setText(strings[9]);
        this.errorLabel.setVisible(true);
    }

    private synchronized void updateErrorLabel(boolean error) {
        BaseDialog[] dialogs = SignatureDialogBase.getActiveDialogs();
        if (dialogs == null) {
            if (error) {
                this.errorLabel.setFont(new Font(strings[4], Font.BOLD, 11));
                this.errorLabel.setForeground(Color.RED);
                this.errorLabel.setText(strings[12]);
                if (dialogs == null) {
                    this.setPasswordVisible(true);
                    this.passwordField.requestFocus();
                    return;
                }
            }
            this.errorLabel.setFont(new Font(strings[4], Font.PLAIN, 11));
            this.errorLabel.setForeground(Color.BLACK);
        }
        this.errorLabel.setText(strings[31]);
        this.setPasswordVisible(true);
        this.passwordField.requestFocus();
    }

    public synchronized void setPasswordVisible(boolean visible) {
        this.errorLabel.setVisible(visible);
        this.passwordField.setVisible(visible);
    }

    @Override
    public void onMessageListChanged(String title, List<String> list, String footer) {
    }

    @Override
    public void onMessageListUpdated(String title, List<String> list, String footer) {
    }

    public void updateProgress(int current, int count) {
        String text = String.format(strings[25], current, this.processedCount + this.pendingCount, count);
        this.statusLabel.setText(text);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
    }

    static JButton getActionButton(SignatureDialog dialog) {
        return dialog.actionButton;
    }

    static void signSelected(SignatureDialog dialog, ActionEvent event) {
        dialog.onSignSelected(event);
    }

    static void timestampSelected(SignatureDialog dialog, ActionEvent event) {
        dialog.onTimestampSelected(event);
    }

    static void verifySelected(SignatureDialog dialog, ActionEvent event) {
        dialog.onVerifySelected(event);
    }

    static void certClicked(SignatureDialog dialog, ActionEvent event) {
        dialog.onCertClicked(event);
    }

    static void certFieldClicked(SignatureDialog dialog, ActionEvent event) {
        dialog.onCertFieldClicked(event);
    }

    static void saveClicked(SignatureDialog dialog, ActionEvent event) {
        dialog.onSaveClicked(event);
    }

    static void actionClicked(SignatureDialog dialog, ActionEvent event) {
        dialog.onActionClicked(event);
    }

    static void confirmClicked(SignatureDialog dialog, ActionEvent event) {
        dialog.onConfirmClicked(event);
    }

    static void browseClicked(SignatureDialog dialog, ActionEvent event) {
        dialog.onBrowseClicked(event);
    }
}
