package pl.com.galmelix.digitalsignature.dialogs;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.JScrollBar;

import pl.com.galmelix.crypto.library.SupportedCertificateType;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.util.DateTimeHelper;
import pl.com.galmelix.util.FileUtil;

public class SignDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;

    public SignDialog(java.awt.Frame parent, boolean modal, KeyCertInfo certInfo, boolean displayError) {
        super(parent, modal);
        try {
            initComponents();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setCertificate(certInfo, displayError);
    }

    public void setCertificate(KeyCertInfo info, boolean fDisplayError) {
        int state = KeySelectionDialog.getState();
        errorLabel.setVisible(fDisplayError);

        boolean fCertInfoPresent = (state != 0) && (info != null);

        if (fCertInfoPresent) {
            if (info.getCertificateType() == SupportedCertificateType.QUALIFIED) {
                titleLabel.setText(STRINGS[18]);
                titleLabel.setForeground(new java.awt.Color(255, 0, 51));
            }
        }
        if (info != null) {
            issuerArea.setText(info.getExtendedIssuer());
            subjectArea.setText(info.getExtendedSubject());
            serialField.setText(info.getSerial());
            notBeforeField.setText(DateTimeHelper.toString(info.getValidityNotBefore(), STRINGS[11]));
            notAfterField.setText(DateTimeHelper.toString(info.getValidityNotAfter(), STRINGS[15]));
        }
        // Fields are cleared when there is no certificate or the state flag is not set
        if ((info == null) || (state == 0)) {
            issuerArea.setText("");
            subjectArea.setText("");
            serialField.setText("");
            notBeforeField.setText("");
            notAfterField.setText("");
        }
        cancelButton.setEnabled(false);
        helpButton.setEnabled(false);

        scrollBar = detailsScroll.getVerticalScrollBar();
        scrollBar.addAdjustmentListener(new ScrollAdjustmentListener(this));
    }

    public void checkScrollEnd() {
        int flag = KeySelectionDialog.getFlag();
        int delta = (int) (0.99D * (scrollBar.getMaximum() - scrollBar.getVisibleAmount()));
        if ((flag != 0) || (scrollBar.getValue() > delta))
            helpButton.setEnabled(true);
    }

    private void initComponents() throws IOException {
        infoPanel = new javax.swing.JPanel();
        notBeforeField = new javax.swing.JTextField();
        notBeforeField.setBackground(Color.WHITE);
        serialField = new javax.swing.JTextField();
        serialField.setBackground(Color.WHITE);
        issuerLabel = new javax.swing.JLabel();
        subjectLabel = new javax.swing.JLabel();
        serialLabel = new javax.swing.JLabel();
        validityLabel = new javax.swing.JLabel();
        titleLabel = new javax.swing.JLabel();
        passwordPanel = new javax.swing.JPanel();
        actionPanel = new javax.swing.JPanel();
        cancelButton = new javax.swing.JButton();
        applyButton = new javax.swing.JButton();
        passwordRow = new javax.swing.JPanel();
        passwordLabel = new javax.swing.JLabel();
        passwordField = new javax.swing.JPasswordField();
        errorLabel = new javax.swing.JLabel();
        progressPanel = new javax.swing.JPanel();
        progressBar = new javax.swing.JProgressBar();
        subjectScroll = new javax.swing.JScrollPane();
        subjectArea = new javax.swing.JTextArea();
        toLabel = new javax.swing.JLabel();
        notAfterField = new javax.swing.JTextField();
        notAfterField.setBackground(Color.WHITE);
        issuerScroll = new javax.swing.JScrollPane();
        issuerArea = new javax.swing.JTextArea();

        logoLabel = new javax.swing.JLabel();

        detailsPanel = new javax.swing.JPanel();
        detailsScroll = new javax.swing.JScrollPane();
        buttonRow = new javax.swing.JPanel();
        helpButton = new javax.swing.JButton();

        setDefaultCloseOperation(0);
        setTitle(STRINGS[3]);
        setResizable(false);

        infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        infoPanel.setAlignmentX(0.0F);
        infoPanel.setAlignmentY(0.0F);

        notBeforeField.setEditable(false);
        notBeforeField.setText(STRINGS[1]);
        notBeforeField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        notBeforeField.setSelectionColor(new java.awt.Color(255, 255, 255));
        notBeforeField.addActionListener(new OkButtonListener(this));

        serialField.setEditable(false);
        serialField.setText(STRINGS[14]);
        serialField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        serialField.setSelectionColor(new java.awt.Color(255, 255, 255));

        issuerLabel.setFont(new java.awt.Font(STRINGS[9], 1, 11));
        issuerLabel.setText(STRINGS[2]);

        subjectLabel.setFont(new java.awt.Font(STRINGS[6], 1, 11));
        subjectLabel.setText(STRINGS[16]);

        serialLabel.setFont(new java.awt.Font(STRINGS[6], 1, 11));
        serialLabel.setText(STRINGS[21]);

        validityLabel.setFont(new java.awt.Font(STRINGS[6], 1, 11));
        validityLabel.setText(STRINGS[23]);

        titleLabel.setFont(new java.awt.Font(STRINGS[6], 1, 12));
        titleLabel.setHorizontalAlignment(0);
        titleLabel.setText(STRINGS[0]);

        passwordPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(1));

        cancelButton.setText(STRINGS[19]);
        cancelButton.addActionListener(new CancelButtonListener(this));
        actionPanel.add(cancelButton);

        applyButton.setText(STRINGS[17]);
        applyButton.setMaximumSize(new java.awt.Dimension(80, 23));
        applyButton.setMinimumSize(new java.awt.Dimension(80, 23));
        applyButton.setPreferredSize(new java.awt.Dimension(80, 23));
        applyButton.addActionListener(new ApplyButtonListener(this));
        actionPanel.add(applyButton);

        passwordLabel.setText(STRINGS[20]);
        passwordRow.add(passwordLabel);

        passwordField.setMaximumSize(new java.awt.Dimension(60, 17));
        passwordField.setMinimumSize(new java.awt.Dimension(60, 17));
        passwordField.setPreferredSize(new java.awt.Dimension(60, 17));
        passwordRow.add(passwordField);

        errorLabel.setFont(new java.awt.Font(STRINGS[6], 1, 11));
        errorLabel.setForeground(new java.awt.Color(255, 0, 0));
        errorLabel.setHorizontalAlignment(0);
        errorLabel.setText(STRINGS[10]);

        org.jdesktop.layout.GroupLayout passwordPanelLayout = new org.jdesktop.layout.GroupLayout(passwordPanel);
        passwordPanel.setLayout(passwordPanelLayout);
        passwordPanelLayout.setHorizontalGroup(
            passwordPanelLayout.createParallelGroup(1)
            .add(2, passwordPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(passwordPanelLayout.createParallelGroup(2)
            .add(1, this.errorLabel, -1, 583, 32767)
            .add(1, this.actionPanel,-1, 583, 32767)
            .add(1, this.passwordRow, -1, 583, 32767))
            .addContainerGap()));

        passwordPanelLayout.setVerticalGroup(
            passwordPanelLayout.createParallelGroup(1)
            .add(2, passwordPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(this.errorLabel)
            .addPreferredGap(0)
            .add(this.passwordRow, -2, -1, -2)
            .addPreferredGap(0, -1, 32767)
            .add(this.actionPanel, -2, -1, -2)
            .addContainerGap()));

        org.jdesktop.layout.GroupLayout progressPanelLayout = new org.jdesktop.layout.GroupLayout(this.progressPanel);
        this.progressPanel.setLayout(progressPanelLayout);

        this.progressBar.setIndeterminate(true);
        this.progressBar.setMaximumSize(new java.awt.Dimension(32767, 12));
        this.progressBar.setMinimumSize(new java.awt.Dimension(10, 12));
        this.progressBar.setPreferredSize(new java.awt.Dimension(100, 12));

        this.subjectArea.setColumns(20);
        this.subjectArea.setEditable(false);
        this.subjectArea.setFont(new java.awt.Font(STRINGS[6], 0, 11));
        this.subjectArea.setLineWrap(true);
        this.subjectArea.setRows(2);
        this.subjectArea.setWrapStyleWord(true);
        this.subjectArea.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        this.subjectArea.setSelectionColor(new java.awt.Color(255, 255, 255));
        this.subjectScroll.setViewportView(this.subjectArea);

        this.toLabel.setFont(new java.awt.Font(STRINGS[6], 1, 11));
        this.toLabel.setText(STRINGS[13]);

        this.notAfterField.setEditable(false);
        this.notAfterField.setHorizontalAlignment(2);
        this.notAfterField.setText(STRINGS[7]);
        this.notAfterField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        this.notAfterField.setSelectionColor(new java.awt.Color(255, 255, 255));

        this.issuerArea.setColumns(20);
        this.issuerArea.setEditable(false);
        this.issuerArea.setFont(new java.awt.Font(STRINGS[6], 0, 11));
        this.issuerArea.setLineWrap(true);
        this.issuerArea.setRows(2);
        this.issuerArea.setWrapStyleWord(true);

        this.issuerArea.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        this.issuerArea.setSelectionColor(new java.awt.Color(255, 255, 255));
        this.issuerScroll.setViewportView(this.issuerArea);

        org.jdesktop.layout.GroupLayout infoPanelLayout = new org.jdesktop.layout.GroupLayout(this.infoPanel);
        this.infoPanel.setLayout(infoPanelLayout);
        infoPanelLayout.setHorizontalGroup(
            infoPanelLayout.createParallelGroup(1)
            .add(2, infoPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(infoPanelLayout.createParallelGroup(2)
              .add(1, this.progressPanel, -1, -1, 32767)
              .add(1, infoPanelLayout.createSequentialGroup()
                .add(infoPanelLayout.createParallelGroup(1)
                  .add(this.subjectLabel)
                  .add(this.issuerLabel)
                  .add(this.serialLabel)
                  .add(this.validityLabel))
                .addPreferredGap(0, 7, 32767)
                .add(infoPanelLayout.createParallelGroup(1, false)
                  .add(infoPanelLayout.createSequentialGroup()
                  .add(this.notBeforeField, -2, 176, -2)
                  .add(38, 38, 38)
                  .add(this.toLabel)
                  .addPreferredGap(0, -1, 32767)
                  .add(this.notAfterField, -2, 181, -2))
                .add(2, this.issuerScroll)
                .add(2, this.serialField,-1, 481, 32767)
                .add(this.subjectScroll,-2, 495, -2))
                .addPreferredGap(0))
              .add(this.passwordPanel,-1, -1, 32767)
              .add(1, this.progressBar,-1, 607, 32767))
            .addContainerGap())
            .add(infoPanelLayout.createSequentialGroup()
            .add(241, 241, 241)
            .add(this.titleLabel, -1, -1, 32767)
            .add(330, 330, 330)));

        infoPanelLayout.setVerticalGroup(
            infoPanelLayout.createParallelGroup(1)
            .add(infoPanelLayout.createSequentialGroup()
            .add(this.titleLabel,-2, 25, -2)
            .addPreferredGap(0)
            .add(infoPanelLayout.createParallelGroup(1)
              .add(this.issuerLabel)
              .add(this.subjectScroll, -2, -1, -2)
            )
            .addPreferredGap(0)
            .add(infoPanelLayout.createParallelGroup(1)
              .add(this.subjectLabel)
              .add(infoPanelLayout.createSequentialGroup()
              .add(this.issuerScroll, -2, -1, -2)
              .addPreferredGap(0)
              .add(infoPanelLayout.createParallelGroup(3)
                .add(this.serialField, -2, -1, -2)
                .add(this.serialLabel))))
          .addPreferredGap(0)
          .add(infoPanelLayout.createParallelGroup(3)
            .add(this.validityLabel)
            .add(this.notBeforeField, -2, -1, -2)
            .add(this.toLabel)
            .add(this.notAfterField, -2, -1, -2))
          .addPreferredGap(0)
          .add(this.progressPanel, -2, -1, -2)
          .addPreferredGap(0)
          .add(this.passwordPanel, -2, 103, -2)
          .addPreferredGap(0)
          .add(this.progressBar, -2, -1, -2)
          .addContainerGap()));

        logoLabel.setHorizontalAlignment(0);
        logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(STRINGS[4])));

        this.detailsPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        this.detailsScroll.setBackground(new java.awt.Color(255, 255, 255));
        this.detailsPane = new javax.swing.JTextPane();
        this.detailsPane.setContentType(STRINGS[22]);
        String text = FileUtil.loadTextFile(getClass().getResourceAsStream(STRINGS[8]), STRINGS[12]);
        this.detailsPane.setText(text);
        this.detailsScroll.setViewportView(this.detailsPane);

        this.helpButton.setText(STRINGS[5]);
        this.helpButton.addActionListener(new HelpButtonListener(this));
        this.buttonRow.add(this.helpButton);

        org.jdesktop.layout.GroupLayout detailsPanelLayout = new org.jdesktop.layout.GroupLayout(this.detailsPanel);
        this.detailsPanel.setLayout(detailsPanelLayout);
        detailsPanelLayout.setHorizontalGroup(
            detailsPanelLayout.createParallelGroup(1)
            .add(2, detailsPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(detailsPanelLayout.createParallelGroup(2)
              .add(1, this.detailsScroll, -1, 619, 32767)
              .add(1, this.buttonRow,-1, 619, 32767))
            .addContainerGap()));

        detailsPanelLayout.setVerticalGroup(
            detailsPanelLayout.createParallelGroup(1)
            .add(2, detailsPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(this.detailsScroll, -1, 210, 32767)
            .addPreferredGap(0)
            .add(this.buttonRow, -2, -1, -2)));

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(1)
            .add(logoLabel, -1, 663, 32767)
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(this.infoPanel, -2, 643, -2)
            .addContainerGap(-1, 32767))
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(this.detailsPanel,-1, -1, 32767)
            .addContainerGap()));

        layout.setVerticalGroup(
            layout.createParallelGroup(1)
            .add(layout.createSequentialGroup()
            .add(logoLabel,-2, 130, -2)
            .addPreferredGap(0)
            .add(this.detailsPanel,-1, -1, 32767)
            .addPreferredGap(0)
            .add(this.infoPanel, -2, -1, -2)
            .addContainerGap()));

        pack();
    }

    private void enableCancelButton(java.awt.event.ActionEvent evt) {
        cancelButton.setEnabled(true);
    }

    public char[] getPassword() {
        return password;
    }

    public void resetPassword(boolean fDisplayError) {
        errorLabel.setVisible(fDisplayError);
        password = null;
        passwordField.setText("");
    }

    public void closeDialog() {
        if (KeySelectionDialog.getFlag() == 0) {
            if (isVisible()) {
                setVisible(false);
            }
            setDefaultCloseOperation(2);
        }
        dispatchEvent(new WindowEvent(this, 201));
    }

    private void onCancel(java.awt.event.ActionEvent evt) {
        password = null;
        dispose();
    }

    private void onOk(java.awt.event.ActionEvent evt) {
        try {
            password = passwordField.getPassword();
            setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onApply(java.awt.event.ActionEvent evt) {
    }

    public String getText() {
      return detailsPane.getText();
    }

    private javax.swing.JButton applyButton;
    private javax.swing.JTextArea issuerArea;

    private javax.swing.JButton cancelButton;

    private javax.swing.JPasswordField passwordField;

    private javax.swing.JTextField serialField;

    private javax.swing.JTextArea subjectArea;

    private javax.swing.JTextField notBeforeField;
    private javax.swing.JTextField notAfterField;

    private javax.swing.JTextPane detailsPane;










    private javax.swing.JProgressBar progressBar;



    private javax.swing.JScrollPane subjectScroll;



    private javax.swing.JPanel actionPanel;
    private javax.swing.JPanel buttonRow;
    private javax.swing.JPanel detailsPanel;



    private javax.swing.JScrollPane detailsScroll;



    private javax.swing.JPanel infoPanel;

    private javax.swing.JPanel passwordPanel;
    private javax.swing.JPanel passwordRow;
    private javax.swing.JPanel progressPanel;
    private javax.swing.JScrollPane issuerScroll;

    private javax.swing.JButton helpButton;
    private javax.swing.JLabel errorLabel;
    private javax.swing.JLabel issuerLabel;
    private javax.swing.JLabel subjectLabel;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JLabel serialLabel;
    private javax.swing.JLabel titleLabel;
    private javax.swing.JLabel validityLabel;
    private javax.swing.JLabel toLabel;
    private javax.swing.JLabel logoLabel;

    char[] password = null;
    private JScrollBar scrollBar = null;
    private static final String[] STRINGS;

    public static void main(String[] args) {
        EventQueue.invokeLater(new SignDialogOpener());
    }

    static void handleApply(SignDialog dialog, ActionEvent evt) {
        dialog.onApply(evt);
    }

    static void handleOk(SignDialog dialog, ActionEvent evt) {
        dialog.onOk(evt);
    }

    static void handleCancel(SignDialog dialog, ActionEvent evt) {
        dialog.onCancel(evt);
    }

    static void handleEnableCancel(SignDialog dialog, ActionEvent evt) {
        dialog.enableCancelButton(evt);
    }

    // Decodes the string table: length-prefixed entries, XOR-masked, in two data blocks
    static
    {
        String[] table = new String[24];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char partLength = '\u001b';
        int pos = -1;
        int key = 122;
        boolean lastBlock = false;
        while (dataLength > 0)
        {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                switch (index % 7)
                {
                case 0:
                    mask = 54;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 82;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 57;
                    break;
                case 5:
                    mask = 109;
                    break;
                default:
                    mask = 112;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength)
            {
                partLength = data.charAt(pos);
                continue;
            }
            if (lastBlock)
            {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            partLength = '\t';
            pos = -1;
            key = 18;
            lastBlock = true;
        }
        STRINGS = table;
    }
}
