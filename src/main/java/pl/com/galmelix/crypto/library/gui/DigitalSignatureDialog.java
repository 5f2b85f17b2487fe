/*
 * Builds and runs the modal Swing dialog where the user picks a mode (encrypt, sign or verify),
 * opens files shown in a tree, runs the operation and reads the result, with panels describing the
 * chosen certificate and key. Buttons, radio buttons and icon labels get listener objects built
 * with this dialog, and the static handle methods pass their events to private handlers that call
 * the inherited controller. The controller drives the view back through the overridden setters and
 * show methods, which read state held in the base class such as certificate, keyCertificate,
 * session, fileTree and the per-mode file counters. The constructor must run initComponents before
 * updateTexts, and prepareView takes out the choose-key panel that initComponents adds to the
 * action grid. Mode codes are the same across the class: 0 verify, 1 encrypt, 2 sign.
 */
package pl.com.galmelix.crypto.library.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import pl.com.galmelix.crypto.library.gui.images.ImageLoader;
import pl.com.galmelix.crypto.library.gui.panels.StatusPanel;
import pl.com.galmelix.crypto.library.gui.panels.OperationMode;
import pl.com.galmelix.crypto.library.gui.panels.SignOptionsPanel;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.digitalsignature.util.CertificateInfoRenderer;
import pl.com.galmelix.util.StringUtil;
import pl.com.galmelix.util.swing.ExtBasicTabbedPaneUI;

/**
 * Klasa okna dialogowego wraz z komponentami interfejsu graficznego.
 * 
 * Dziedziczy po klasie <code>SignatureDialogBase</code>.
 * 
 * @see pl.com.galmelix.crypto.library.gui.SignatureDialogBase <code>SignatureDialogBase</code>
 */
public class DigitalSignatureDialog extends SignatureDialogBase {

    /**
     * Size bounds in pixels, assigned in the static initializer. The constructor and
     * componentResized keep the dialog at least minWidth by minHeight, and the default size taken
     * from the screen is capped at maxWidth by maxHeight.
     */
    private static final int minWidth;
    private static final int minHeight;
    private static final int maxWidth;
    private static final int maxHeight;

    /**
     * Full path of the current file. The label may show a shortened form, while the tooltip keeps
     * this whole value, and shortenDisplayText rebuilds from it on every resize.
     */
    private String displayText = "";

    private JButton closeButton;
    private JButton cancelButton;
    private JButton prevButton;
    private JButton saveButton;
    private JButton openButton;
    private JButton nextButton;
    private JPanel actionPanel;
    private JButton selectCertButton;
    private JButton selectKeyButton;
    private JCheckBox keepBackupCheck;
    private JCheckBox keepOriginalCheck;
    private JPanel optionsPanel;
    private JLabel fileNameLabel;
    private JLabel messageLabel;
    private JPanel infoPanel;
    private JLabel spacerLabel;
    private JPanel messagePanel;
    private JRadioButton signRadio;
    private JRadioButton verifyRadio;
    private JRadioButton encryptRadio;
    private JScrollPane resultScroll;
    private JLabel statusLabel;
    private JLabel logoLabel;
    private JLabel certInfoLabel;
    private JLabel certIconLabel;
    private JLabel resultLabel;
    private JLabel keyInfoLabel;
    private JLabel keyIconLabel;
    private JLabel emptyLabel;
    private JPanel mainPanel;
    private JPanel treePanel;
    private JPanel logoPanel;
    private JPanel modePanel;
    private JPanel certPanel;
    private JPanel keyPanel;
    private JPanel modeChoicePanel;
    private JProgressBar progressBar;
    private JPanel progressPanel;
    /**
     * Groups the three mode radio buttons so at most one is selected at a time; encryptRadio
     * starts selected, and getSelectedMode maps the selection to 0, 1 or 2.
     */
    private ButtonGroup modeGroup;
    private JPanel noKeyPanel;
    private JButton chooseKeyButton;
    private JScrollPane certScroll;
    private JPanel signTabPanel;
    private JPanel previewPanel;
    /**
     * Holds four tabs in a fixed order: message (0), progress (1), result (2) and an empty panel
     * (3). showMessageTab, showProgressTab and showResultTab select tabs by these indexes, so
     * reordering the addTab calls in initComponents breaks them.
     */
    private JTabbedPane tabbedPane;
    private JLabel counterLabel;
    private JPanel counterPanel;
    private JPanel resultTabPanel;
    private JPanel encryptTabPanel;
    private JScrollPane keyScroll;

    /**
     * Texts and resource names looked up by index throughout the class: updateTexts and the show
     * methods pass many of them as keys to MessageManager, and others serve as image paths,
     * action-map keys and the suffix and replacement used when shortening the path.
     */
    private static final String[] strings;

    // Dekodowanie tablicy napisow: kazdy fragment poprzedzony jest znakiem z jego dlugoscia
    // (pierwszy ma dlugosc 5), a znaki sa odwracane operacja XOR z kluczem czesci i maska.
    static {
        // The seven mask values are cycled by the character's position within its chunk (k % 7),
        // so a chunk longer than seven characters reuses the mask from its start.
        final int[] mask = { 47, 6, 7, 41, 53, 84, 104 };
        String[] decoded = new String[51];
        java.util.Arrays.fill(decoded, "");
        int count = 0;
        String[] encodedParts = { "", "" };
        int[] keys = { 6, 91 };
        // count runs on across both parts, so the chunks of the second part land in decoded right
        // after those of the first; any slot beyond the last chunk keeps the value set by
        // Arrays.fill.
        for (int part = 0; part < encodedParts.length; part++) {
            String encoded = encodedParts[part];
            int length = encoded.length();
            // The first chunk of each part is 5 characters long; after each chunk, the next
            // character gives the length of the following chunk and is skipped itself.
            int chunkLength = 5;
            int position = 0;
            while (length > 0) {
                // substring throws StringIndexOutOfBoundsException if a length character points
                // past the end of the part, so every length must fit in the characters that
                // remain.
                char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
                int k = 0;
                do {
                    // XOR is its own inverse: applying keys[part] ^ mask[k % 7] again to a result
                    // gives back the input character.
                    chars[k] = (char) (chars[k] ^ (keys[part] ^ mask[k % 7]));
                    k++;
                } while (k < chars.length);
                // intern makes equal decoded strings share one instance.
                decoded[count++] = new String(chars).intern();
                position += chunkLength;
                // Ends the part once a chunk reaches or passes its end, so no length character is
                // read after the last chunk.
                if (position >= length) {
                    break;
                }
                chunkLength = encoded.charAt(position);
                position++;
            }
        }
        strings = decoded;
        // The size bounds are set here together with strings, so both are ready before any
        // constructor runs.
        minWidth = 800;
        minHeight = 550;
        maxWidth = 1400;
        maxHeight = 1000;
    }

    /**
     * Ustawia teksty komponentow na podstawie komunikatow z <code>MessageManager</code>.
     */
    private void updateTexts() {
        ((TitledBorder) modeChoicePanel.getBorder()).setTitle(" "
                + MessageManager.getMessage(strings[8]) + " ");
        ((TitledBorder) modePanel.getBorder()).setTitle(" "
                + MessageManager.getMessage(strings[16]) + " ");
        ((TitledBorder) certPanel.getBorder()).setTitle(" "
                + MessageManager.getMessage(strings[50]) + " ");
        ((TitledBorder) keyPanel.getBorder()).setTitle(" "
                + MessageManager.getMessage(strings[48]) + " ");
        ((TitledBorder) noKeyPanel.getBorder()).setTitle(" "
                + MessageManager.getMessage(strings[2]) + " ");

        // Runs after initComponents and replaces the captions it set. The casts to TitledBorder
        // above hold only because initComponents gives each of those five panels a titled border,
        // and each title gets one space on each side so it stands clear of the border line.
        encryptRadio.setText(MessageManager.getMessage(strings[10]));
        signRadio.setText(MessageManager.getMessage(strings[14]));
        verifyRadio.setText(MessageManager.getMessage(strings[19]));

        // nextButton is not relabelled here; its caption comes from initComponents or from later
        // setNextText calls.
        openButton.setText(MessageManager.getMessage(strings[39]));
        saveButton.setText(MessageManager.getMessage(strings[12]));
        prevButton.setText(MessageManager.getMessage(strings[1]));
        cancelButton.setText(MessageManager.getMessage(strings[30]));
        closeButton.setText(MessageManager.getMessage(strings[24]));
        keepOriginalCheck.setText(MessageManager.getMessage(strings[9]));
        keepBackupCheck.setText(MessageManager.getMessage(strings[46]));
        selectCertButton.setText(MessageManager.getMessage(strings[23]));
        selectKeyButton.setText(MessageManager.getMessage(strings[35]));
        chooseKeyButton.setText(MessageManager.getMessage(strings[40]));
    }

    /**
     * Tworzy okno GUI.
     * 
     * @param lastSize
     *            zapamietane wymiary okna
     */
    public DigitalSignatureDialog(Dimension lastSize) {
        // initComponents creates every component, so updateTexts and the cursor setup must come
        // after it; called first, they would dereference null fields.
        initComponents();
        updateTexts();
        certIconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        keyIconLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        // Binds F1 in the root pane's input map for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the
        // keystroke is seen wherever focus is inside the dialog; the action map entry holds a
        // HelpAction built with this dialog.
        JRootPane rootPane = this.getRootPane();
        InputMap kMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        KeyStroke kHelp = KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0);
        kMap.put(kHelp, strings[47]);
        rootPane.getActionMap().put(strings[17], new HelpAction(this));
        
        // Modal: once shown, the dialog blocks input to the other windows of the application until
        // it closes.
        setModal(true);
        setResizable(true);

        // Zapamietany rozmiar jest uzywany tylko, gdy nie jest mniejszy od minimalnego;
        // w przeciwnym razie rozmiar wyliczany jest z wymiarow ekranu.
        if (lastSize != null
                && lastSize.getWidth() >= minWidth
                && lastSize.getHeight() >= minHeight) {
            // A remembered size is used only when both sides reach the minimum: 1024x700 is kept
            // as it is, while 700x700 fails the width check and falls through to the size taken
            // from the screen.
            this.setSize(lastSize);
        } else {
            // The size comes from the screen: its full width and its height minus 50 pixels, then
            // clamped. A 1920x1080 screen gives 1920x1030, both above the maxima, so 1400x1000; a
            // 1366x768 screen gives 1366x718, which the last branch keeps. If either side is under
            // its minimum, the size becomes 800x550.
            lastSize = this.getToolkit().getScreenSize();

            int width = (int) lastSize.getWidth();
            int height = (int) this.getToolkit().getScreenSize().getHeight() - 50;

            if (width < minWidth || height < minHeight) {
                this.setSize(minWidth, minHeight);
            } else if (width > maxWidth && height > maxHeight) {
                this.setSize(maxWidth, maxHeight);
            } else {
                this.setSize(Math.min(width, maxWidth), Math.min(height, maxHeight));
            }
        }
        
        // Close stays disabled until setCloseEnabled(true) is called, and clicks on the window's
        // close box are ignored because of DO_NOTHING_ON_CLOSE.
        setCloseEnabled(false);

        // Centres the dialog on the screen: for a 1920-pixel-wide screen and a 1400-pixel-wide
        // dialog, x = 960 - 700 = 260. A remembered size larger than the screen gives a negative
        // position.
        Dimension size = this.getSize();
        int xpos = (int) (this.getToolkit().getScreenSize().getWidth() / 2.0 - size.getSize().getWidth() / 2.0);
        int ypos = (int) (this.getToolkit().getScreenSize().getHeight() / 2.0 - size.getSize().getHeight() / 2.0);
        this.setLocation(xpos, ypos);
    }

    /**
     * Runs the dialog on its own; the launcher is queued on the AWT event thread, where Swing
     * components are meant to be created.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new DigitalSignatureDialogLauncher());
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {
        modeGroup = new ButtonGroup();
        logoPanel = new JPanel();
        logoLabel = new JLabel();
        mainPanel = new JPanel();
        modeChoicePanel = new JPanel();
        encryptRadio = new JRadioButton();
        signRadio = new JRadioButton();
        verifyRadio = new JRadioButton();
        treePanel = new JPanel();
        openButton = new JButton();
        saveButton = new JButton();
        modePanel = new JPanel();
        tabbedPane = new JTabbedPane();
        signTabPanel = new JPanel();
        prevButton = new JButton();
        nextButton = new JButton();
        messagePanel = new JPanel();
        messageLabel = new JLabel();
        progressPanel = new JPanel();
        statusLabel = new JLabel();
        progressBar = new JProgressBar();
        resultTabPanel = new JPanel();
        resultScroll = new JScrollPane();
        resultLabel = new JLabel();
        cancelButton = new JButton();
        closeButton = new JButton();
        encryptTabPanel = new JPanel();
        emptyLabel = new JLabel();
        optionsPanel = new JPanel();
        keepOriginalCheck = new JCheckBox();
        keepBackupCheck = new JCheckBox();
        infoPanel = new JPanel();
        counterPanel = new JPanel();
        counterLabel = new JLabel();
        fileNameLabel = new JLabel();
        previewPanel = new JPanel();
        spacerLabel = new JLabel();
        actionPanel = new JPanel();
        certPanel = new JPanel();
        certIconLabel = new JLabel();
        selectCertButton = new JButton();
        certScroll = new JScrollPane();
        certInfoLabel = new JLabel();
        keyPanel = new JPanel();
        keyIconLabel = new JLabel();
        selectKeyButton = new JButton();
        keyScroll = new JScrollPane();
        keyInfoLabel = new JLabel();
        noKeyPanel = new JPanel();
        chooseKeyButton = new JButton();

        // Clicking the window's close box does nothing, so the dialog has to be closed in code.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        logoPanel.setBackground(new Color(255, 255, 255));

        logoLabel.setBackground(new Color(255, 255, 255));
        logoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // getResource returns null when the path is not on the classpath, and ImageIcon(URL) then
        // throws a NullPointerException, so the logo image must sit beside these classes.
        logoLabel.setIcon(new ImageIcon(
                getClass().getResource(strings[37])));

        GroupLayout logoPanelLayout = new GroupLayout(logoPanel);
        logoPanel.setLayout(logoPanelLayout);
        logoPanelLayout.setHorizontalGroup(
                logoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(logoLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // The logo label has a fixed height of 852 pixels, and a gap below it takes up any
        // remaining height.
        logoPanelLayout.setVerticalGroup(
                logoPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        logoPanelLayout.createSequentialGroup().add(logoLabel, GroupLayout.PREFERRED_SIZE, 852, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // The titles and captions set in this method are only first values; updateTexts replaces
        // them with localized texts.
        modeChoicePanel.setBorder(BorderFactory.createTitledBorder(strings[43]));
        modeChoicePanel.setPreferredSize(new Dimension(435, 173));

        modeGroup.add(encryptRadio);
        // Encrypt is the mode selected at first, the same as resetView, which also selects mode 1.
        encryptRadio.setSelected(true);
        encryptRadio.setText(strings[45]);
        encryptRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        encryptRadio.setMargin(new Insets(0, 0, 0, 0));
        // Each mode radio gets its own listener instance built with this dialog.
        encryptRadio.addActionListener(new ResultPanelActionListener1(this));

        modeGroup.add(signRadio);
        signRadio.setText(strings[25]);
        signRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        signRadio.setMargin(new Insets(0, 0, 0, 0));
        signRadio.addActionListener(new ResultPanelActionListener2(this));

        modeGroup.add(verifyRadio);
        verifyRadio.setText(strings[4]);
        verifyRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        verifyRadio.setMargin(new Insets(0, 0, 0, 0));
        verifyRadio.addActionListener(new ResultPanelActionListener3(this));

        treePanel.setLayout(new GridLayout(1, 1));

        openButton.setText(strings[21]);
        openButton.setMaximumSize(new Dimension(121, 23));
        openButton.setMinimumSize(new Dimension(121, 23));
        openButton.setPreferredSize(new Dimension(121, 23));
        openButton.addActionListener(new ResultPanelActionListener4(this));

        saveButton.setText(strings[34]);
        saveButton.addActionListener(new ResultPanelActionListener5(this));

        GroupLayout modeChoicePanelLayout = new GroupLayout(modeChoicePanel);
        modeChoicePanel.setLayout(modeChoicePanelLayout);
        // The radios come first, then a stretching gap pushes the open and save buttons to the
        // right edge; treePanel spans the full width below them.
        modeChoicePanelLayout.setHorizontalGroup(
                modeChoicePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        modeChoicePanelLayout.createSequentialGroup().add(modeChoicePanelLayout.createParallelGroup(GroupLayout.LEADING).add(modeChoicePanelLayout.createSequentialGroup().add(encryptRadio).add(22, 22, 22).add(signRadio).add(16, 16, 16).add(verifyRadio).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(openButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(16, 16, 16).add(saveButton)).add(treePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        modeChoicePanelLayout.setVerticalGroup(
                modeChoicePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        modeChoicePanelLayout.createSequentialGroup().add(modeChoicePanelLayout.createParallelGroup(GroupLayout.BASELINE).add(encryptRadio).add(signRadio).add(verifyRadio).add(saveButton).add(openButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(treePanel, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE).addContainerGap()));

        modePanel.setBorder(BorderFactory.createTitledBorder(strings[27]));

        // Tabs sit on the left, and the pane is disabled so the user cannot click between tabs;
        // only showMessageTab, showProgressTab and showResultTab change the tab shown.
        tabbedPane.setTabPlacement(SwingConstants.LEFT);
        tabbedPane.setEnabled(false);

        prevButton.setText(strings[13]);
        prevButton.setMaximumSize(new Dimension(90, 23));
        prevButton.setMinimumSize(new Dimension(90, 23));
        prevButton.setPreferredSize(new Dimension(90, 23));
        prevButton.addActionListener(new ResultPanelActionListener6(this));

        nextButton.setText(strings[6]);
        // Next starts disabled; setNextEnabled turns it on.
        nextButton.setEnabled(false);
        nextButton.setMaximumSize(new Dimension(90, 23));
        nextButton.setMinimumSize(new Dimension(90, 23));
        nextButton.setPreferredSize(new Dimension(90, 23));
        nextButton.addActionListener(new ResultPanelActionListener7(this));

        messagePanel.setBackground(new Color(255, 255, 255));
        messagePanel.setBorder(BorderFactory.createTitledBorder(""));

        messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        messageLabel.setText(strings[15]);

        GroupLayout messagePanelLayout = new GroupLayout(messagePanel);
        messagePanel.setLayout(messagePanelLayout);
        messagePanelLayout.setHorizontalGroup(
                messagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(messageLabel, GroupLayout.DEFAULT_SIZE, 690, Short.MAX_VALUE));
        messagePanelLayout.setVerticalGroup(
                messagePanelLayout.createParallelGroup(GroupLayout.LEADING).add(messageLabel, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE));

        GroupLayout signTabPanelLayout = new GroupLayout(signTabPanel);
        signTabPanel.setLayout(signTabPanelLayout);
        signTabPanelLayout.setHorizontalGroup(
                signTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, signTabPanelLayout.createSequentialGroup().add(messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(40, 40, 40).add(signTabPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(nextButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(prevButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        signTabPanelLayout.setVerticalGroup(
                signTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, signTabPanelLayout.createSequentialGroup().addContainerGap().add(signTabPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, messagePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(signTabPanelLayout.createSequentialGroup().add(nextButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE).add(prevButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));

        tabbedPane.addTab("", signTabPanel);

        statusLabel.setForeground(new Color(0, 0, 102));
        statusLabel.setHorizontalAlignment(SwingConstants.CENTER);
        statusLabel.setVerticalAlignment(SwingConstants.TOP);

        // Indeterminate: the bar animates without showing a percentage, and this class never sets
        // a progress value.
        progressBar.setIndeterminate(true);

        GroupLayout progressPanelLayout = new GroupLayout(progressPanel);
        progressPanel.setLayout(progressPanelLayout);
        progressPanelLayout.setHorizontalGroup(
                progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        progressPanelLayout.createSequentialGroup().addContainerGap().add(progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(statusLabel, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE).add(progressBar, GroupLayout.DEFAULT_SIZE, 814, Short.MAX_VALUE)).addContainerGap()));
        progressPanelLayout.setVerticalGroup(
                progressPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, progressPanelLayout.createSequentialGroup().add(30, 30, 30).add(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(23, 23, 23).add(statusLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(88, 88, 88)));

        tabbedPane.addTab("", progressPanel);

        resultScroll.setBorder(BorderFactory.createTitledBorder(""));
        resultLabel.setBackground(new Color(255, 255, 255));
        resultLabel.setHorizontalAlignment(SwingConstants.LEFT);
        resultLabel.setText(strings[38]);
        resultLabel.setOpaque(true);
        resultScroll.setViewportView(resultLabel);

        cancelButton.setText(strings[49]);
        cancelButton.setMaximumSize(new Dimension(90, 23));
        cancelButton.setMinimumSize(new Dimension(90, 23));
        cancelButton.setPreferredSize(new Dimension(90, 23));
        cancelButton.addActionListener(new ResultPanelActionListener8(this));

        closeButton.setText(strings[32]);
        closeButton.setMaximumSize(new Dimension(90, 23));
        closeButton.setMinimumSize(new Dimension(90, 23));
        closeButton.setPreferredSize(new Dimension(90, 23));
        closeButton.addActionListener(new ResultPanelActionListener9(this));

        GroupLayout resultTabPanelLayout = new GroupLayout(resultTabPanel);
        resultTabPanel.setLayout(resultTabPanelLayout);
        resultTabPanelLayout.setHorizontalGroup(
                resultTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, resultTabPanelLayout.createSequentialGroup().add(resultScroll, GroupLayout.DEFAULT_SIZE, 683, Short.MAX_VALUE).add(51, 51, 51).add(resultTabPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        resultTabPanelLayout.setVerticalGroup(
                resultTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        resultTabPanelLayout.createSequentialGroup().addContainerGap().add(resultTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, resultScroll, GroupLayout.DEFAULT_SIZE, 92, Short.MAX_VALUE).add(resultTabPanelLayout.createSequentialGroup().add(closeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE).add(cancelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addContainerGap()));

        tabbedPane.addTab("", resultTabPanel);

        emptyLabel.setBackground(new Color(255, 255, 255));
        emptyLabel.setHorizontalAlignment(SwingConstants.LEFT);
        emptyLabel.setText(strings[41]);

        GroupLayout encryptTabPanelLayout = new GroupLayout(encryptTabPanel);
        encryptTabPanel.setLayout(encryptTabPanelLayout);
        encryptTabPanelLayout.setHorizontalGroup(
                encryptTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(emptyLabel, GroupLayout.DEFAULT_SIZE, 834, Short.MAX_VALUE));
        encryptTabPanelLayout.setVerticalGroup(
                encryptTabPanelLayout.createParallelGroup(GroupLayout.LEADING).add(emptyLabel, GroupLayout.DEFAULT_SIZE, 114, Short.MAX_VALUE));

        tabbedPane.addTab("", encryptTabPanel);

        // Both options start checked, so isKeepOriginalSelected and isKeepBackupSelected return
        // true until the user clears them.
        keepOriginalCheck.setSelected(true);
        keepOriginalCheck.setText(strings[28]);
        keepOriginalCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        keepOriginalCheck.setMargin(new Insets(0, 0, 0, 0));

        keepBackupCheck.setSelected(true);
        keepBackupCheck.setText(strings[3]);
        keepBackupCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        keepBackupCheck.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout optionsPanelLayout = new GroupLayout(optionsPanel);
        optionsPanel.setLayout(optionsPanelLayout);
        optionsPanelLayout.setHorizontalGroup(
                optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, optionsPanelLayout.createSequentialGroup().add(keepOriginalCheck).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(keepBackupCheck).addContainerGap()));
        optionsPanelLayout.setVerticalGroup(
                optionsPanelLayout.createParallelGroup(GroupLayout.LEADING).add(optionsPanelLayout.createSequentialGroup().add(optionsPanelLayout.createParallelGroup(GroupLayout.BASELINE).add(keepBackupCheck).add(keepOriginalCheck)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // GridLayout(1, 0) makes one row with a column per added component, so the counter panel
        // and the preview panel share the width equally.
        infoPanel.setLayout(new GridLayout(1, 0));

        counterLabel.setText(" ");

        fileNameLabel.setText(" ");

        GroupLayout counterPanelLayout = new GroupLayout(counterPanel);
        counterPanel.setLayout(counterPanelLayout);
        // fileNameLabel has a preferred width of 459 pixels, but shortenDisplayText fits the path
        // to the width of its parent, counterPanel, not to this width.
        counterPanelLayout.setHorizontalGroup(
                counterPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        counterPanelLayout.createSequentialGroup().addContainerGap().add(counterPanelLayout.createParallelGroup(GroupLayout.LEADING).add(fileNameLabel, GroupLayout.PREFERRED_SIZE, 459, GroupLayout.PREFERRED_SIZE).add(counterLabel)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        counterPanelLayout.setVerticalGroup(
                counterPanelLayout.createParallelGroup(GroupLayout.LEADING).add(counterPanelLayout.createSequentialGroup().add(counterLabel).addPreferredGap(LayoutStyle.RELATED).add(fileNameLabel).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        infoPanel.add(counterPanel);

        spacerLabel.setText(" ");

        GroupLayout previewPanelLayout = new GroupLayout(previewPanel);
        previewPanel.setLayout(previewPanelLayout);
        // This layout holds only the spacer until selectTreePath replaces it with a one-cell
        // GridLayout that holds the session's first option panel.
        previewPanelLayout.setHorizontalGroup(
                previewPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        previewPanelLayout.createSequentialGroup().add(77, 77, 77).add(spacerLabel).addContainerGap(347, Short.MAX_VALUE)));
        previewPanelLayout.setVerticalGroup(
                previewPanelLayout.createParallelGroup(GroupLayout.LEADING).add(previewPanelLayout.createSequentialGroup().add(spacerLabel).addContainerGap(28, Short.MAX_VALUE)));

        infoPanel.add(previewPanel);

        GroupLayout modePanelLayout = new GroupLayout(modePanel);
        modePanel.setLayout(modePanelLayout);
        modePanelLayout.setHorizontalGroup(
                modePanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        modePanelLayout.createSequentialGroup().addContainerGap().add(optionsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(infoPanel, 0, 0, Short.MAX_VALUE).add(tabbedPane));
        // The info row is fixed at 42 pixels and the tab pane at 119, and the options row takes
        // its preferred height.
        modePanelLayout.setVerticalGroup(
                modePanelLayout.createParallelGroup(GroupLayout.LEADING).add(modePanelLayout.createSequentialGroup().add(infoPanel, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(tabbedPane, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(optionsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        // GridLayout with one row: when rows is not zero the number of columns follows the number
        // of components, so whichever of the certificate, key and choose-key panels are in the
        // grid share its width equally.
        actionPanel.setLayout(new GridLayout(1, 2));

        // The certificate panel's title is drawn in dark gray, unlike the default color used by
        // the other titled borders.
        certPanel.setBorder(BorderFactory.createTitledBorder(null, strings[22], TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(51, 51, 51)));
        certIconLabel.setText(strings[44]);
        certIconLabel.addMouseListener(new CertIconMouseListener(this));

        selectCertButton.setText(strings[18]);
        selectCertButton.addActionListener(new ResultPanelActionListener10(this));

        certInfoLabel.setText(strings[20]);
        certInfoLabel.setAutoscrolls(true);
        certScroll.setViewportView(certInfoLabel);

        GroupLayout certPanelLayout = new GroupLayout(certPanel);
        this.certPanel.setLayout(certPanelLayout);
        certPanelLayout.setHorizontalGroup(
                certPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, certPanelLayout.createSequentialGroup().add(certScroll, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE).add(20, 20, 20).add(certPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(certIconLabel).add(selectCertButton))));
        certPanelLayout.setVerticalGroup(
                certPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, certPanelLayout.createSequentialGroup().add(selectCertButton).addPreferredGap(LayoutStyle.RELATED, 22, Short.MAX_VALUE).add(certIconLabel, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)).add(certScroll, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE));

        actionPanel.add(certPanel);

        keyPanel.setBorder(BorderFactory.createTitledBorder(strings[42]));

        keyIconLabel.setText(strings[20]);
        keyIconLabel.addMouseListener(new KeyIconMouseListener(this));

        selectKeyButton.setText(strings[0]);
        selectKeyButton.addActionListener(new ResultPanelActionListener11(this));

        keyInfoLabel.setText(strings[20]);
        keyInfoLabel.setAutoscrolls(true);
        keyScroll.setViewportView(keyInfoLabel);

        GroupLayout keyPanelLayout = new GroupLayout(keyPanel);
        keyPanel.setLayout(keyPanelLayout);
        keyPanelLayout.setHorizontalGroup(
                keyPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, keyPanelLayout.createSequentialGroup().add(keyScroll, GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE).add(20, 20, 20).add(keyPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(keyIconLabel).add(selectKeyButton))));
        keyPanelLayout.setVerticalGroup(
                keyPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, keyPanelLayout.createSequentialGroup().add(selectKeyButton).addPreferredGap(LayoutStyle.RELATED, 25, Short.MAX_VALUE).add(keyIconLabel, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)).add(keyScroll, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE));

        actionPanel.add(keyPanel);

        noKeyPanel.setBorder(BorderFactory.createTitledBorder(strings[29]));
        // Disabling noKeyPanel does not pass down to its children, so chooseKeyButton can still be
        // clicked.
        noKeyPanel.setEnabled(false);

        chooseKeyButton.setText(strings[33]);
        chooseKeyButton.addActionListener(new ActionDelegateL(this));
        noKeyPanel.add(chooseKeyButton);

        actionPanel.add(noKeyPanel);

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        this.mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup().add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, modeChoicePanel, GroupLayout.DEFAULT_SIZE, 867, Short.MAX_VALUE).add(GroupLayout.LEADING, actionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(modePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // modeChoicePanel takes any spare height (245 preferred, stretching), while modePanel and
        // actionPanel stay fixed at 224 and 102 pixels.
        mainPanelLayout.setVerticalGroup(
                mainPanelLayout.createParallelGroup(GroupLayout.LEADING).add(
                        GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup().add(modeChoicePanel, GroupLayout.DEFAULT_SIZE, 245, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(modePanel, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(actionPanel, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE).addContainerGap()));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(logoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // The logo column fills the full height, at least 605 pixels and stretching, with the main
        // panel beside it and an 11-pixel gap under it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(logoPanel, GroupLayout.PREFERRED_SIZE, 605, Short.MAX_VALUE).add(layout.createSequentialGroup().add(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(11, 11, 11)));

        // pack sizes the dialog from the preferred sizes; the constructor then replaces that size
        // with a remembered one or one taken from the screen.
        pack();
    }// </editor-fold>

    @Override
    void componentResized(ComponentEvent evt) {
        // Keeps each side at its minimum on its own: a resize to 700x600 becomes 800x600, and
        // 900x400 becomes 900x550. Each setSize can raise another resize event, which then finds
        // the size valid.
        if (this.getWidth() < minWidth) {
            this.setSize(minWidth, this.getHeight());
        }
        if (this.getHeight() < minHeight) {
            this.setSize(this.getWidth(), minHeight);
        }
        // The label width may have changed, so the path is fitted again.
        shortenDisplayText();
    }

    /**
     * Once the controller has made its choice, a certificate swaps the choose-key panel for
     * certPanel in the grid; showKeyInfo then appends keyPanel when a key certificate exists, so
     * the grid reads certificate, then key.
     */
    private void onChooseKey(ActionEvent evt) {
        controller.selectKeyAndCertificate();
        if (this.certificate != null) {
            actionPanel.remove(noKeyPanel);
            actionPanel.add(certPanel);
        }
        showCertInfo();
        showKeyInfo();
    }

    /**
     * Refreshes only the key side; showKeyInfo may add keyPanel to actionPanel or take it out.
     */
    private void onSelectKey(ActionEvent evt) {
        controller.selectKey();
        showKeyInfo();
    }

    private void onSelectCertificate(ActionEvent evt) {
        controller.selectCertificate();
        showCertInfo();
    }

    private void onVerifyFile(ActionEvent evt) {
        // Hands the inherited inputFile and outputFile to the controller with the new mode code;
        // the sign and encrypt handlers below differ only in that code.
        controller.changeMode(
                inputFile, outputFile, 0);
    }

    private void onSignFile(ActionEvent evt) {
        controller.changeMode(
                inputFile, outputFile, 2);
    }

    private void onEncryptFile(ActionEvent evt) {
        controller.changeMode(
                inputFile, outputFile, 1);
    }

    private void onStop(ActionEvent evt) {
        controller.stop();
    }

    private void onKeyClick(MouseEvent evt) {
        controller.showKey();
    }

    private void onCertClick(MouseEvent evt) {
        controller.showCertificate();
    }

    private void onCancelClicked(ActionEvent evt) {
        controller.backToFiles();
    }

    private void onNextFile(ActionEvent evt) {
        controller.nextFile();
    }

    private void onPrevFile(ActionEvent evt) {
        controller.prevFile();
    }

    private void onOpenFile(ActionEvent evt) {
        openFiles();
    }

    /**
     * Save starts the operation through the inherited runOperation, not through the controller
     * directly.
     */
    private void onSaveFile(ActionEvent evt) {
        runOperation();
    }

    @Override
    public void setCloseEnabled(boolean b) {
        closeButton.setEnabled(b);
    }

    @Override
    public void setCancelText(String t) {
        cancelButton.setText(t);
    }

    @Override
    public void setPrevEnabled(boolean b) {
        prevButton.setEnabled(b);
    }
    
    @Override
    public void setOptionEnabled(boolean b) {
    }

    @Override
    public void setNextEnabled(boolean b) {
        nextButton.setEnabled(b);
    }

    @Override
    public void setNextText(String t) {
        nextButton.setText(t);
    }

    @Override
    public boolean isKeepOriginalSelected() {
        return keepOriginalCheck.isSelected();
    }

    @Override
    public boolean isKeepBackupSelected() {
        return keepBackupCheck.isSelected();
    }

    /**
     * i must be a SwingConstants horizontal alignment such as JLabel.CENTER, as resetView passes;
     * JLabel throws IllegalArgumentException for any other value.
     */
    @Override
    public void setMessage(String t, int i) {
        messageLabel.setHorizontalAlignment(i);
        messageLabel.setText(t);
    }

	@Override
    public void setPreviewText(String t) {
    }

    @Override
    public void setResultText(String t) {
        resultLabel.setText(t);
    }

	@Override
    public int getSelectedMode() {
        // Returns 0 whenever neither sign nor encrypt is selected, which includes the case where
        // verify is selected.
        if (signRadio.isSelected()) {
            return 2;
        } else if (encryptRadio.isSelected()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void setSelectedMode(int i) {
        // Any value other than 1 or 2, for example 0 or -1, selects verify, and the ButtonGroup
        // clears the other radios. setSelected fires no ActionEvent, so setting the mode here does
        // not reach the listeners or changeMode.
        if (i == 2) {
            signRadio.setSelected(true);
        } else if (i == 1) {
            encryptRadio.setSelected(true);
        } else {
            verifyRadio.setSelected(true);
        }
    }

    @Override
    public void setEncryptModeEnabled(boolean b) {
        encryptRadio.setEnabled(b);
    }

    @Override
    public void setCertificateButtonsEnabled(boolean b) {
        // The null checks keep the call harmless if a button has not been created.
        if (selectCertButton != null) {
            selectCertButton.setEnabled(b);
        }
        if (selectKeyButton != null) {
            selectKeyButton.setEnabled(b);
        }
    }

    /**
     * Wyswietla licznik i sciezke kolejnego pliku do podpisania.
     * 
     * @param path
     *            wyswietlana sciezka pliku
     */
    @Override
    public void showSignFile(boolean load, 
    		boolean recursive, String fileName, String path) {
        // Starts a new session for this file and increments signFileNumber before showing it, so
        // the first call shows 1. The counter text is the localized label, a space, the number and
        // then the total; the bold font is derived from the label's current font, and the tooltip
        // keeps the full path while shortenDisplayText may shorten the text shown.
        session = new SignOptionsPanel(OperationMode.SIGN,
        		load, false, false);
        int filesNum = ++signFileNumber;
        String displayMessage = MessageManager.getMessage(strings[5]) + " " + filesNum + "" + signFileTotal;
        counterLabel.setText(displayMessage);
        counterLabel.repaint();
        Font font = fileNameLabel.getFont().deriveFont(Font.BOLD);
        this.displayText = path;
        fileNameLabel.setFont(font);
        fileNameLabel.setToolTipText(this.displayText);
        fileNameLabel.setText(this.displayText);
        fileNameLabel.repaint();
        shortenDisplayText();
    }

    /**
     * Wyswietla licznik i sciezke kolejnego pliku do sprawdzenia.
     * 
     * @param path
     *            wyswietlana sciezka pliku
     */
    @Override
    public void showVerifyFile(boolean load, 
    		boolean recursive, String fileName, boolean isVerified, boolean isVerifiedValid, String path) {
        // Same steps as showSignFile, but with its own counter, verifyFileNumber, and with the two
        // verification flags passed to the session panel.
        session = new SignOptionsPanel(OperationMode.VERIFY,
        		load, isVerified, isVerifiedValid);
        int filesNum = ++verifyFileNumber;
        String displayMessage = MessageManager.getMessage(strings[7]) + " " + filesNum + "" + verifyFileTotal;
        counterLabel.setText(displayMessage);
        counterLabel.repaint();
        Font font = fileNameLabel.getFont().deriveFont(Font.BOLD);
        fileNameLabel.setFont(font);
        this.displayText = path;
        fileNameLabel.setToolTipText(this.displayText);
        fileNameLabel.setText(this.displayText);
        fileNameLabel.repaint();
        shortenDisplayText();
    }

    /**
     * Wyswietla licznik i sciezke kolejnego pliku do zaszyfrowania.
     * 
     * @param path
     *            wyswietlana sciezka pliku
     */
    @Override
    public void showEncryptFile(boolean load, String fileName, String path) {
        // Builds the session with a different SignOptionsPanel constructor from the sign and
        // verify variants, and counts with its own encryptFileNumber.
        session = new SignOptionsPanel(SignOptionsPanel.setOrder);
        int filesNum = ++encryptFileNumber;
        String displayMessage = MessageManager.getMessage(strings[36]) + " " + filesNum + "" + this.encryptFileTotal;
        counterLabel.setText(displayMessage);
        counterLabel.repaint();
        Font font = fileNameLabel.getFont().deriveFont(Font.BOLD);
        fileNameLabel.setFont(font);
        this.displayText = path;
        fileNameLabel.setToolTipText(this.displayText);
        fileNameLabel.setText(this.displayText);
        fileNameLabel.repaint();
        shortenDisplayText();
    }

    public void setStatusText(String status) {
        statusLabel.setText(status);
    }

    @Override
    public void resetView() {
        // Puts the view back to its first state: Prev and Next off, encrypt enabled and selected
        // (mode 1), and the message cleared and centred.
        setNextEnabled(false);
        setPrevEnabled(false);
        setEncryptModeEnabled(true);
        setSelectedMode(1);
        setMessage("", JLabel.CENTER);
        setPreviewText("");
    }

    @Override
    public void refreshTree() {
        // updateUI reinstalls the tree's look-and-feel delegate, which makes it lay out its rows
        // again after they change.
        fileTree.updateUI();
    }

    @Override
    public void selectTreePath(TreePath tp, Object previously) {
        // previously is the label of the row selected before and must be a JLabel, since it is
        // cast below; when it is null the preview is not cleared and no row is darkened.
        if (previously != null) {
            previewPanel.removeAll();
            previewPanel.updateUI();
        }
        fileTree.scrollPathToVisible(tp);
        if (previously != null) {
            darkenBackground((JLabel) previously);
        }
        fileTree.repaint();

        // With no session there is nothing to show, so the preview keeps what it held.
        if (session == null) {
            return;
        }

        // Only the session's first option panel is shown; it replaces the preview content, and the
        // one-cell GridLayout stretches it over the whole panel.
        StatusPanel item = session.getOptionPanels()[0];
        previewPanel.removeAll();
        previewPanel.setLayout(new GridLayout(1, 1));
        previewPanel.add(item);
        previewPanel.repaint();
    }

    @Override
    public void setTreePanel(JPanel tree) {
        // The old tree is removed even when tree is null, so passing null leaves the area empty.
        treePanel.removeAll();
        if (tree == null) {
            return;
        }
        treePanel.add(tree);
        treePanel.updateUI();
    }

    @Override
    public void clearPreviewIcon() {
        if (session == null) {
            return;
        }
        // Clears the icon of the first option panel, and does nothing when there is no session.
        session.getOptionPanels()[0].getIconLabel().setIcon(null);
    }

    @Override
    public void setPreviewBold() {
        if (session == null) {
            return;
        }
        setBoldFont(session.getOptionPanels()[0].getMessageLabel());
    }

    @Override
    public void setPreviewPlain() {
        if (session == null) {
            return;
        }
        setPlainFont(session.getOptionPanels()[0].getMessageLabel());
    }

    @Override
    public void showPreview(final TreeNode[] nodes) {
        // invokeLater queues the expansion on the event thread to run after the events already
        // waiting, even when this is called from another thread.
        SwingUtilities.invokeLater(new TreeExpandTask(this, nodes));
    }

    @Override
    public void prepareView() {
        // Installs the custom tab UI, then takes the choose-key panel out of the action grid
        // before deciding what to show.
        tabbedPane.setUI(new ExtBasicTabbedPaneUI());
        noKeyPanel.setVisible(false);
        actionPanel.remove(noKeyPanel);
        showCertInfo();
        showKeyInfo();
        // When no key is required, the whole certificate and key area is hidden, Next is disabled
        // and the result text is cleared.
        if (!keyRequired) {
            actionPanel.setVisible(false);
            setNextEnabled(false);
            setResultText("");
            return;
        }
        // A key is required but no certificate is set: only the choose-key panel stays in the
        // grid, and Next is disabled.
        if (certificate == null) {
            actionPanel.remove(certPanel);
            actionPanel.remove(keyPanel);
            actionPanel.add(noKeyPanel);
            noKeyPanel.setVisible(true);
            setNextEnabled(false);
        }
        setResultText("");
    }

    @Override
    public void showResultTab() {
        tabbedPane.setSelectedIndex(2);
    }

    @Override
    public void showMessageTab() {
        tabbedPane.setSelectedIndex(0);
    }

    @Override
    public void showProgressTab() {
        // Needs a session, because it is used here without a check, so showSignFile,
        // showVerifyFile or showEncryptFile must run first; the icon of the first option panel is
        // set before tab 1 is shown.
        session.getOptionPanels()[0].getIconLabel().setIcon(
                new ImageIcon(ImageLoader.load(strings[26])));
        tabbedPane.setSelectedIndex(1);
    }

    @Override
    public void selectRow(int row) {
        // A result of -1 from toOptionIndex means the row is ignored; otherwise the change is
        // queued on the event thread.
        int index = toOptionIndex(row);
        if (index == -1) {
            return;
        }
        SwingUtilities.invokeLater(new StatusUpdateTask(this, index));
    }

    @Override
    public void deselectRow(int row) {
        int index = toOptionIndex(row);
        if (index == -1) {
            return;
        }
        SwingUtilities.invokeLater(new ClearStatusTask(this, index));
    }

    /**
     * Nadaje etykiecie zwykla (niepogrubiona) czcionke.
     * 
     * @param lab
     *            obiekt ktoremu chce nadac nowa czcionke.
     */
    private void setPlainFont(JLabel lab) {
        // Setting the same text again and revalidating makes the layout measure the label with its
        // new font.
        lab.setFont(lab.getFont().deriveFont(Font.PLAIN));
        lab.setText(lab.getText());
        lab.revalidate();
    }

    /**
     * Nadaje etykiecie pogrubiona czcionke.
     * 
     * @param lab
     *            obiekt ktoremu chce nadac nowa czcionke.
     */
    private void setBoldFont(JLabel lab) {
        lab.setFont(lab.getFont().deriveFont(Font.BOLD));
        lab.setText(lab.getText());
        lab.revalidate();
    }

    // Zmniejsza kazda skladowa koloru tla o 55 (nie ponizej zera).
    private void darkenBackground(JLabel lab) {
        // Takes 55 from each color part and stops at zero: white (255, 255, 255) becomes (200,
        // 200, 200), and (30, 100, 40) becomes (0, 45, 0).
        int r = lab.getBackground().getRed() - 55;
        if (r < 0) {
            r = 0;
        }
        int g = lab.getBackground().getGreen() - 55;
        if (g < 0) {
            g = 0;
        }
        int b = lab.getBackground().getBlue() - 55;
        if (b < 0) {
            b = 0;
        }
        lab.setBackground(new Color(r, g, b));
    }

    /**
     * Ustawia wartosci pola certInfoLabel klasy na podstawie pola certificate.
     */
    private void showCertInfo() {
        // The icon is replaced only when the renderer returns one; otherwise certIconLabel keeps
        // its earlier text or icon. With no certificate the panel is hidden but stays in
        // actionPanel.
        if (certificate != null) {
            certInfoLabel.setText(CertificateInfoRenderer.getCertificateSummary(certificate));
            Icon myIcon = CertificateInfoRenderer.getCertificateIcon(certificate.getCertificateType());
            if (myIcon != null) {
                certIconLabel.setText("");
                certIconLabel.setIcon(myIcon);
            }
            certPanel.setVisible(true);
        } else {
            certPanel.setVisible(false);
        }
    }

    /**
     * Ustawia wartosci pola keyInfoLabel klasy na podstawie pola keyCertificate.
     */
    private void showKeyInfo() {
        // Unlike showCertInfo, this also changes what the grid holds: keyPanel is appended to
        // actionPanel when a key certificate exists and removed when none does. Container.add
        // first removes a component from its current parent, so repeated calls move keyPanel to
        // the end rather than adding it twice.
        if (keyCertificate != null) {
            actionPanel.add(keyPanel);
            keyInfoLabel.setText(CertificateInfoRenderer.getCertificateSummary(keyCertificate));
            Icon myIcon = CertificateInfoRenderer.getCertificateIcon(keyCertificate.getCertificateType());
            if (myIcon != null) {
                keyIconLabel.setText("");
                keyIconLabel.setIcon(myIcon);
            }
            keyPanel.setVisible(true);
        } else {
            keyPanel.setVisible(false);
            actionPanel.remove(keyPanel);
        }
    }

    // Skraca wyswietlany tekst, zastepujac kolejne elementy (od przedostatniego wstecz),
    // dopoki tekst nie zmiesci sie w szerokosci rodzica etykiety.
    private void shortenDisplayText() {
        // strings[31] is added after the path before measuring, so its width counts toward the
        // fit.
        String message = this.displayText + strings[31];
        Font font = fileNameLabel.getFont();
        FontMetrics metrics = fileNameLabel.getFontMetrics(font);
        List<String> tokens = StringUtil.toTokenList(message, "");
        int countTokens = tokens.size();
        // tokenNo counts from the end: 2 points at the second-to-last token. With 5 tokens the
        // loop replaces indexes 3, 2, 1 and 0 in turn, stopping early once the text fits; after
        // index 0 tokenNo reaches 6 and the loop ends, so the last token is never replaced.
        int tokenNo = 2;
        String shortened = message;
        int limit = metrics.stringWidth(shortened);
        // The label must have a parent by the time this runs; with two tokens or fewer nothing is
        // replaced.
        while (countTokens > 2 && limit > fileNameLabel.getParent().getWidth()) {
            tokens.set(countTokens - tokenNo, strings[11]);
            StringBuilder msg = new StringBuilder();
            // The tokens are joined again in order, and tokens already replaced stay replaced, so
            // each pass makes the text shorter.
            for (int k = 0; k < countTokens; ++k) {
                msg.append(tokens.get(k));
                if (k < countTokens - 1) {
                    msg.append("");
                }
            }
            tokenNo++;
            shortened = msg.toString();
            limit = metrics.stringWidth(shortened);
            if (tokenNo > countTokens) {
                break;
            }
        }
        // If the text never fits, the label shows the form with every token but the last replaced.
        fileNameLabel.setText(shortened);
    }

    @Override
    public void updateView() {
    }

    @Override
    public void showInfoList(String title, List<String> items, String footer) {
    }

    @Override
    public void showErrorList(String title, List<String> items, String footer) {
    }

    @Override
    public void setBusy(boolean busy) {
    }

    // Metody dostepu wywolywane przez klasy obslugi zdarzen.

    static void handleEncryptFile(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onEncryptFile(event);
    }

    static void handleSignFile(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onSignFile(event);
    }

    static void handleVerifyFile(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onVerifyFile(event);
    }

    static void handleOpenFile(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onOpenFile(event);
    }

    static void handleSaveFile(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onSaveFile(event);
    }

    static void handlePrevFile(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onPrevFile(event);
    }

    static void handleNextFile(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onNextFile(event);
    }

    static void handleCancelClicked(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onCancelClicked(event);
    }

    static void handleStop(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onStop(event);
    }

    static void handleCertClick(DigitalSignatureDialog dialog, MouseEvent event) {
        dialog.onCertClick(event);
    }

    static void handleSelectCertificate(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onSelectCertificate(event);
    }

    static void handleKeyClick(DigitalSignatureDialog dialog, MouseEvent event) {
        dialog.onKeyClick(event);
    }

    static void handleSelectKey(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onSelectKey(event);
    }

    static void handleChooseKey(DigitalSignatureDialog dialog, ActionEvent event) {
        dialog.onChooseKey(event);
    }

    /**
     * Package-private static access to the private preview panel, for code in this package that
     * holds a dialog.
     */
    static JPanel getPreviewPanel(DigitalSignatureDialog dialog) {
        return dialog.previewPanel;
    }
}
