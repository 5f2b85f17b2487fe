/*
 * Shows a modal Swing dialog with a certificate's issuer, subject, serial and validity, a text
 * pane loaded from a class resource, and a password field. The constructor lays out the components
 * in initComponents. Then setCertificate fills or clears the certificate fields by
 * KeySelectionDialog's state and listens on the text pane's scroll bar. checkScrollEnd enables the
 * help button once the text is scrolled nearly to its end or KeySelectionDialog's flag is nonzero.
 * onOk stores the typed password and hides the dialog for getPassword to return; onCancel clears
 * it and disposes. Texts, fonts and resource paths come by index from STRINGS.
 */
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

/**
 * Private handlers are reached from the listener classes through the package-private static handle
 * methods near the end, each of which takes the target dialog as its first argument.
 */
public class SignDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Builds the components, then applies the certificate. An IOException from initComponents is
     * only printed, so construction still continues into setCertificate, which uses the components
     * created there. The modal flag goes straight to JDialog, so with true a later
     * setVisible(true) blocks the caller until the dialog is hidden.
     */
    public SignDialog(java.awt.Frame parent, boolean modal, KeyCertInfo certInfo, boolean displayError) {
        super(parent, modal);
        try {
            initComponents();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setCertificate(certInfo, displayError);
    }

    /**
     * Fills the read-only fields from info when it is non-null, then blanks them again when info
     * is null or KeySelectionDialog.getState() returns 0, so a certificate is shown only with a
     * nonzero state. For example, state 0 with a non-null info sets the fields and then clears
     * them; state 1 with a qualified certificate keeps them and also changes the title text and
     * colour. Each call adds another adjustment listener to the details scroll bar, so calling it
     * twice leaves two listeners attached.
     */
    public void setCertificate(KeyCertInfo info, boolean fDisplayError) {
        int state = KeySelectionDialog.getState();
        errorLabel.setVisible(fDisplayError);

        // Both conditions are needed: a null info would fail on getCertificateType, and a zero
        // state means the certificate details end up blank anyway.
        boolean fCertInfoPresent = (state != 0) && (info != null);

        if (fCertInfoPresent) {
            if (info.getCertificateType() == SupportedCertificateType.QUALIFIED) {
                titleLabel.setText(STRINGS[18]);
                // Only the qualified case touches the title; other types leave it as it currently
                // is, which after construction is the text and colour set in initComponents.
                titleLabel.setForeground(new java.awt.Color(255, 0, 51));
            }
        }
        if (info != null) {
            issuerArea.setText(info.getExtendedIssuer());
            subjectArea.setText(info.getExtendedSubject());
            serialField.setText(info.getSerial());
            // Each validity date is formatted by DateTimeHelper with a pattern argument taken from
            // the string table; the two fields use different table entries.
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
        // Both buttons start disabled here: cancel is re-enabled through handleEnableCancel and
        // help through checkScrollEnd.
        cancelButton.setEnabled(false);
        helpButton.setEnabled(false);

        // scrollBar is cached for checkScrollEnd, which therefore must not run before this method
        // has been called once; the constructor always calls it.
        scrollBar = detailsScroll.getVerticalScrollBar();
        scrollBar.addAdjustmentListener(new ScrollAdjustmentListener(this));
    }

    /**
     * Enables the help button when KeySelectionDialog.getFlag() is nonzero, or when the scroll
     * position has passed 99 percent of the scrollable range, that is maximum minus visible
     * extent. Example: maximum 1000 and visible amount 200 give delta (int)(0.99 * 800) = 792, so
     * a value of 793 or more enables it. It never disables the button, so once enabled it stays
     * enabled until setCertificate runs again.
     */
    public void checkScrollEnd() {
        int flag = KeySelectionDialog.getFlag();
        // The cast truncates the threshold downward. When the whole text fits in view the range is
        // 0, delta is 0, and a value of 0 is not greater than 0, so a short text alone never
        // enables the button.
        int delta = (int) (0.99D * (scrollBar.getMaximum() - scrollBar.getVisibleAmount()));
        if ((flag != 0) || (scrollBar.getValue() > delta))
            helpButton.setEnabled(true);
    }

    /**
     * Creates every component, sets texts and fonts from STRINGS, attaches the listeners, builds
     * four GroupLayouts for the password panel, info panel, details panel and content pane, and
     * finally packs the dialog.
     */
    private void initComponents() throws IOException {
        infoPanel = new javax.swing.JPanel();
        notBeforeField = new javax.swing.JTextField();
        // An explicit background overrides the look-and-feel colour used for non-editable fields,
        // so these read-only fields stay white.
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

        // Closing from the title bar does nothing by itself; closeDialog switches to
        // DISPOSE_ON_CLOSE before sending a closing event when the flag allows it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(STRINGS[3]);
        setResizable(false);

        infoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        infoPanel.setAlignmentX(0.0F);
        infoPanel.setAlignmentY(0.0F);

        notBeforeField.setEditable(false);
        notBeforeField.setText(STRINGS[1]);
        // Black selected text on a white selection colour makes a selection invisible against the
        // white background; the other read-only fields repeat this.
        notBeforeField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        notBeforeField.setSelectionColor(new java.awt.Color(255, 255, 255));
        // A text field fires its action listeners when Enter is pressed in it.
        notBeforeField.addActionListener(new OkButtonListener(this));

        serialField.setEditable(false);
        serialField.setText(STRINGS[14]);
        serialField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        serialField.setSelectionColor(new java.awt.Color(255, 255, 255));

        issuerLabel.setFont(new java.awt.Font(STRINGS[9], java.awt.Font.BOLD, 11));
        issuerLabel.setText(STRINGS[2]);

        subjectLabel.setFont(new java.awt.Font(STRINGS[6], java.awt.Font.BOLD, 11));
        subjectLabel.setText(STRINGS[16]);

        serialLabel.setFont(new java.awt.Font(STRINGS[6], java.awt.Font.BOLD, 11));
        serialLabel.setText(STRINGS[21]);

        validityLabel.setFont(new java.awt.Font(STRINGS[6], java.awt.Font.BOLD, 11));
        validityLabel.setText(STRINGS[23]);

        titleLabel.setFont(new java.awt.Font(STRINGS[6], java.awt.Font.BOLD, 12));
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLabel.setText(STRINGS[0]);

        passwordPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.LOWERED));

        cancelButton.setText(STRINGS[19]);
        cancelButton.addActionListener(new CancelButtonListener(this));
        actionPanel.add(cancelButton);

        applyButton.setText(STRINGS[17]);
        // Minimum, preferred and maximum are all 80 by 23, which fixes the apply button's size
        // inside actionPanel.
        applyButton.setMaximumSize(new java.awt.Dimension(80, 23));
        applyButton.setMinimumSize(new java.awt.Dimension(80, 23));
        applyButton.setPreferredSize(new java.awt.Dimension(80, 23));
        applyButton.addActionListener(new ApplyButtonListener(this));
        actionPanel.add(applyButton);

        passwordLabel.setText(STRINGS[20]);
        passwordRow.add(passwordLabel);

        // Minimum, preferred and maximum are all 60 by 17, so the password field keeps this size
        // in its row.
        passwordField.setMaximumSize(new java.awt.Dimension(60, 17));
        passwordField.setMinimumSize(new java.awt.Dimension(60, 17));
        passwordField.setPreferredSize(new java.awt.Dimension(60, 17));
        passwordRow.add(passwordField);

        errorLabel.setFont(new java.awt.Font(STRINGS[6], java.awt.Font.BOLD, 11));
        errorLabel.setForeground(new java.awt.Color(255, 0, 0));
        errorLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The label is created with its text; setCertificate and resetPassword later decide
        // whether it is visible.
        errorLabel.setText(STRINGS[10]);

        // The password panel stacks error label, password row and action panel, each stretched to
        // the panel width, with a flexible gap above the action panel absorbing any extra height.
        org.jdesktop.layout.GroupLayout passwordPanelLayout = new org.jdesktop.layout.GroupLayout(passwordPanel);
        passwordPanel.setLayout(passwordPanelLayout);
        passwordPanelLayout.setHorizontalGroup(
            passwordPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, passwordPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(passwordPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(org.jdesktop.layout.GroupLayout.LEADING, this.errorLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, this.actionPanel,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.LEADING, this.passwordRow, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 583, Short.MAX_VALUE))
            .addContainerGap()));

        passwordPanelLayout.setVerticalGroup(
            passwordPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, passwordPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(this.errorLabel)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(this.passwordRow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(this.actionPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap()));

        org.jdesktop.layout.GroupLayout progressPanelLayout = new org.jdesktop.layout.GroupLayout(this.progressPanel);
        this.progressPanel.setLayout(progressPanelLayout);

        // An indeterminate bar animates without showing a value; its height is pinned at 12 by the
        // three sizes while its width may stretch.
        this.progressBar.setIndeterminate(true);
        this.progressBar.setMaximumSize(new java.awt.Dimension(32767, 12));
        this.progressBar.setMinimumSize(new java.awt.Dimension(10, 12));
        this.progressBar.setPreferredSize(new java.awt.Dimension(100, 12));

        // Twenty columns and two rows set the preferred size, and word wrapping breaks long text
        // at word boundaries instead of widening the area.
        this.subjectArea.setColumns(20);
        this.subjectArea.setEditable(false);
        this.subjectArea.setFont(new java.awt.Font(STRINGS[6], java.awt.Font.PLAIN, 11));
        this.subjectArea.setLineWrap(true);
        this.subjectArea.setRows(2);
        this.subjectArea.setWrapStyleWord(true);
        this.subjectArea.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        this.subjectArea.setSelectionColor(new java.awt.Color(255, 255, 255));
        this.subjectScroll.setViewportView(this.subjectArea);

        this.toLabel.setFont(new java.awt.Font(STRINGS[6], java.awt.Font.BOLD, 11));
        this.toLabel.setText(STRINGS[13]);

        this.notAfterField.setEditable(false);
        this.notAfterField.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        this.notAfterField.setText(STRINGS[7]);
        this.notAfterField.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        this.notAfterField.setSelectionColor(new java.awt.Color(255, 255, 255));

        this.issuerArea.setColumns(20);
        this.issuerArea.setEditable(false);
        this.issuerArea.setFont(new java.awt.Font(STRINGS[6], java.awt.Font.PLAIN, 11));
        this.issuerArea.setLineWrap(true);
        this.issuerArea.setRows(2);
        this.issuerArea.setWrapStyleWord(true);

        this.issuerArea.setSelectedTextColor(new java.awt.Color(0, 0, 0));
        this.issuerArea.setSelectionColor(new java.awt.Color(255, 255, 255));
        this.issuerScroll.setViewportView(this.issuerArea);

        org.jdesktop.layout.GroupLayout infoPanelLayout = new org.jdesktop.layout.GroupLayout(this.infoPanel);
        this.infoPanel.setLayout(infoPanelLayout);
        // The title sits between fixed gaps of 241 and 330 pixels, so its width is whatever
        // remains of the panel. Below it a label column sits beside a column of fields, and the
        // progress panel, password panel and progress bar span the full width.
        infoPanelLayout.setHorizontalGroup(
            infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, infoPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
              .add(org.jdesktop.layout.GroupLayout.LEADING, this.progressPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(org.jdesktop.layout.GroupLayout.LEADING, infoPanelLayout.createSequentialGroup()
                .add(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                  .add(this.subjectLabel)
                  .add(this.issuerLabel)
                  .add(this.serialLabel)
                  .add(this.validityLabel))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                  .add(infoPanelLayout.createSequentialGroup()
                  .add(this.notBeforeField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 176, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                  .add(38, 38, 38)
                  .add(this.toLabel)
                  .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(this.notAfterField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 181, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(org.jdesktop.layout.GroupLayout.TRAILING, this.issuerScroll)
                .add(org.jdesktop.layout.GroupLayout.TRAILING, this.serialField,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 481, Short.MAX_VALUE)
                .add(this.subjectScroll,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 495, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
              .add(this.passwordPanel,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .add(org.jdesktop.layout.GroupLayout.LEADING, this.progressBar,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 607, Short.MAX_VALUE))
            .addContainerGap())
            .add(infoPanelLayout.createSequentialGroup()
            .add(241, 241, 241)
            .add(this.titleLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(330, 330, 330)));

        // Vertically the title is held at 25 pixels and the password panel at 103, while the other
        // rows take their preferred heights.
        infoPanelLayout.setVerticalGroup(
            infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(infoPanelLayout.createSequentialGroup()
            .add(this.titleLabel,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(this.issuerLabel)
              .add(this.subjectScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            )
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
              .add(this.subjectLabel)
              .add(infoPanelLayout.createSequentialGroup()
              .add(this.issuerScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
              .add(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(this.serialField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(this.serialLabel))))
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(infoPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
            .add(this.validityLabel)
            .add(this.notBeforeField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(this.toLabel)
            .add(this.notAfterField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(this.progressPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(this.passwordPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 103, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
          .add(this.progressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .addContainerGap()));

        logoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // The logo is loaded from a class resource whose path is taken from the string table.
        logoLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource(STRINGS[4])));

        this.detailsPanel.setBorder(javax.swing.BorderFactory.createEtchedBorder());

        this.detailsScroll.setBackground(new java.awt.Color(255, 255, 255));
        this.detailsPane = new javax.swing.JTextPane();
        // The content type is set before setText so the loaded text is parsed by the editor kit
        // registered for that type.
        this.detailsPane.setContentType(STRINGS[22]);
        // The text comes from a class resource read by FileUtil.loadTextFile, whose second
        // argument is another table entry.
        String text = FileUtil.loadTextFile(getClass().getResourceAsStream(STRINGS[8]), STRINGS[12]);
        this.detailsPane.setText(text);
        this.detailsScroll.setViewportView(this.detailsPane);

        this.helpButton.setText(STRINGS[5]);
        this.helpButton.addActionListener(new HelpButtonListener(this));
        this.buttonRow.add(this.helpButton);

        // The details scroll pane fills its panel above the help button row, preferring 619 by 210
        // and free to grow in both directions.
        org.jdesktop.layout.GroupLayout detailsPanelLayout = new org.jdesktop.layout.GroupLayout(this.detailsPanel);
        this.detailsPanel.setLayout(detailsPanelLayout);
        detailsPanelLayout.setHorizontalGroup(
            detailsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, detailsPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(detailsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
              .add(org.jdesktop.layout.GroupLayout.LEADING, this.detailsScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE)
              .add(org.jdesktop.layout.GroupLayout.LEADING, this.buttonRow,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 619, Short.MAX_VALUE))
            .addContainerGap()));

        detailsPanelLayout.setVerticalGroup(
            detailsPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, detailsPanelLayout.createSequentialGroup()
            .addContainerGap()
            .add(this.detailsScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(this.buttonRow, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)));

        // The content pane stacks the logo at 130 pixels high, the details panel and the info
        // panel; the info panel keeps a fixed width of 643, while logo and details panel stretch
        // across.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(logoLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 663, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(this.infoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 643, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(this.detailsPanel,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap()));

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
            .add(logoLabel,org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 130, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(this.detailsPanel,org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(this.infoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addContainerGap()));

        // pack sizes the dialog from the layouts' preferred sizes, so it must come after every
        // layout is set; setResizable(false) then holds that size.
        pack();
    }

    /**
     * Reached through handleEnableCancel; it only re-enables the cancel button that setCertificate
     * disabled.
     */
    private void enableCancelButton(java.awt.event.ActionEvent evt) {
        cancelButton.setEnabled(true);
    }

    /**
     * Returns the stored array itself, not a copy: null until onOk has run, and null again after
     * resetPassword or onCancel.
     */
    public char[] getPassword() {
        return password;
    }

    /**
     * Drops the stored password reference and empties the field; fDisplayError shows or hides the
     * error label just as in setCertificate.
     */
    public void resetPassword(boolean fDisplayError) {
        errorLabel.setVisible(fDisplayError);
        password = null;
        passwordField.setText("");
    }

    /**
     * With KeySelectionDialog.getFlag() equal to 0 the dialog is hidden and switched to
     * DISPOSE_ON_CLOSE, so the WINDOW_CLOSING event dispatched next disposes it. With any other
     * flag the close operation is left unchanged, which after construction is DO_NOTHING_ON_CLOSE,
     * so the event reaches window listeners but leaves the dialog open.
     */
    public void closeDialog() {
        if (KeySelectionDialog.getFlag() == 0) {
            if (isVisible()) {
                setVisible(false);
            }
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        }
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Clears the password before disposing, so a caller that reads getPassword after the dialog
     * closes gets null.
     */
    private void onCancel(java.awt.event.ActionEvent evt) {
        password = null;
        dispose();
    }

    /**
     * JPasswordField.getPassword returns a fresh array, which becomes the stored password. Hiding
     * the dialog then releases a caller blocked in setVisible(true) on the modal dialog.
     */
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

    /**
     * Returns the pane content as written by the editor kit for its content type, which need not
     * match the loaded resource text character for character.
     */
    public String getText() {
      return detailsPane.getText();
    }

    /**
     * Each component field is created in initComponents before setCertificate reads or writes it.
     */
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

    /**
     * Holds the array taken from passwordField by onOk; null before that and after onCancel or
     * resetPassword.
     */
    char[] password = null;
    /**
     * The details pane's vertical scroll bar, cached by setCertificate for checkScrollEnd.
     */
    private JScrollBar scrollBar = null;
    /**
     * Twenty-four entries filled once by the static initializer. Texts, font names, resource paths
     * and the content type are read from it by fixed index, so moving an entry changes what a
     * component shows.
     */
    private static final String[] STRINGS;

    /**
     * Only schedules SignDialogOpener on the event dispatch thread, so Swing components are
     * created on that thread rather than on the main thread.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new SignDialogOpener());
    }

    static void handleApply(SignDialog dialog, ActionEvent evt) {
        dialog.onApply(evt);
    }

    /**
     * Static bridges like this let the listener classes invoke a private handler on the dialog
     * they were given.
     */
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
        // All 24 slots start as empty strings, so any index the loop does not fill still yields a
        // non-null string. No more than 24 entries fit before table[count++] overflows.
        String[] table = new String[24];
        java.util.Arrays.fill(table, "");
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first entry in the first block; each later length is the character stored
        // right after the previous entry.
        char partLength = '\u001b';
        // pos starts one before the data because each pass increments it before reading, which
        // also steps over the length character of every later entry.
        int pos = -1;
        // Per-block key combined with the positional mask; the second block sets its own key.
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
                // The mask depends only on the character's position within the entry and repeats
                // every seven positions, so position 8 uses the same mask as position 1.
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
                // Each character is XORed with key ^ mask, so applying the same step to the result
                // gives back the stored character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // intern returns the canonical instance, so equal entries share one String object.
            table[count++] = new String(chars).intern();
            // pos now points at the length character of the next entry, or past the end of the
            // block.
            pos += partLength;
            if (pos < dataLength)
            {
                partLength = data.charAt(pos);
                continue;
            }
            // Once the second block is used up the table is complete.
            if (lastBlock)
            {
                break;
            }
            // Switches to the second block with its own first length and key, and marks it last so
            // the loop stops when it runs out.
            data = "";
            dataLength = ""
                    .length();
            partLength = '\t';
            pos = -1;
            key = 18;
            lastBlock = true;
        }
        // The final field is assigned only after the whole table has been built.
        STRINGS = table;
    }
}
