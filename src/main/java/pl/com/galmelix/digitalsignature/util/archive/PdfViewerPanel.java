/*
 * Shows a PDF document in a scrollable canvas with a toolbar for paging, zooming and rotation plus
 * a sign button, and lets the user pick a signature image from disk. The compact flag chooses one
 * of two toolbar layouts, and each builds its own set of widgets, so fields that belong to the
 * other layout stay null and are null-checked later. Navigation and view actions change
 * pageNumber, zoomFactor or rotation, decode the new page when the page changes, and then usually
 * call refreshView, which pushes all three values to PdfPageViewer and repaints it. Page counts
 * and crop boxes only mean something after loadPath, loadData or loadFile, all of which end in
 * displayDocument. Signing readiness comes from outside through onKeyCertSelected, start and stop.
 */
package pl.com.galmelix.digitalsignature.util.archive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileNameExtensionFilter;

import pl.com.galmelix.crypto.common.utils.CertificateUtils;
import pl.com.galmelix.crypto.common.utils.PdfDataSource;
import pl.com.galmelix.crypto.library.gui.interfaces.Controllable;
import pl.com.galmelix.crypto.library.gui.interfaces.KeyCertListener;
import pl.com.galmelix.crypto.library.gui.interfaces.PdfWriter;
import pl.com.galmelix.crypto.library.gui.texts.MessageManager;
import pl.com.galmelix.crypto.provider.KeyCertInfo;
import pl.com.galmelix.license.check.LicenseChecker;
import pl.com.galmelix.digitalsignature.util.PdfPageViewer;

/**
 * As a KeyCertListener it follows the selected signing certificate, and as a Controllable it is
 * switched between idle and busy by start and stop.
 */
public class PdfViewerPanel extends AbstractSignaturePanel implements KeyCertListener, Controllable {

	private static final long serialVersionUID = 5955891649336239741L;

	private javax.swing.JButton navigationPreviousPageButton;

	private javax.swing.JButton mainPreviousPageButton;

	private javax.swing.JButton navigationLastPageButton;

	private javax.swing.JButton mainLastPageButton;

	private javax.swing.JButton navigationSkipBackwardButton;

	private javax.swing.JButton navigationSkipForwardButton;

	private javax.swing.JButton navigationNextPageButton;

	private javax.swing.JButton mainNextPageButton;

	private javax.swing.JLabel totalPagesLabel;

	private javax.swing.JLabel pageCountLabel;

	private javax.swing.JToolBar navigationToolBar;

	private javax.swing.JToolBar mainToolBar;

	private javax.swing.JPanel navigationPanel;

	private javax.swing.JTextField secondTotalPagesField;

	private javax.swing.JTextField totalPagesField;

	private javax.swing.JTextField pageField;

	private javax.swing.JFormattedTextField currentPageField;

	private javax.swing.JTextField zoomField;

	private javax.swing.JButton navigationRotateLeftButton;

	private javax.swing.JButton navigationRotateRightButton;

	private javax.swing.JButton navigationFitHeightButton;

	private javax.swing.JButton mainFitHeightButton;

	private javax.swing.JButton navigationFitWidthButton;

	private javax.swing.JButton mainFitWidthButton;

	private javax.swing.JScrollPane scrollPane;

	private javax.swing.JPanel primaryPanel;

	private javax.swing.JButton navigationFirstPageButton;

	private javax.swing.JButton mainFirstPageButton;

	private javax.swing.JPanel documentPanel;

	private javax.swing.JButton navigationZoomInButton;

	private javax.swing.JButton mainZoomInButton;

	private javax.swing.JButton navigationZoomOutButton;

	private javax.swing.JButton mainZoomOutButton;

	private javax.swing.JButton signButton;

	private javax.swing.JLabel warningLabel;

	/**
	 * One viewer is reused for every document: displayDocument detaches it from documentPanel and
	 * adds it back after each load, and setWriter and setDocumentSource forward to it.
	 */
	private PdfPageViewer pdfViewer;

	private PdfWriter writer;

	public PdfWriter getWriter() {
		return writer;
	}

	/**
	 * The null assigned in the constructor is not forwarded, so the viewer gets a writer only when
	 * this setter runs.
	 */
	public void setWriter(PdfWriter writer) {
		this.writer = writer;
		pdfViewer.setWriter(writer);
	}

	/**
	 * Current page, counted from 1; the navigation methods clamp it to 1 and the viewer's page
	 * count, and displayDocument resets it to 1.
	 */
	private int pageNumber;

	/**
	 * Scale factor handed to the viewer, starting at 1.0; zoomIn and zoomOut keep it between 0.1
	 * and 10, but fitWidth and fitHeight set it without that range, and loading a new document
	 * does not reset it.
	 */
	private float zoomFactor;

	/**
	 * Degrees in steps of 90, kept in 0..270 by the rotate methods and reset to 0 by
	 * displayDocument.
	 */
	private int rotation;

	/**
	 * Set once displayDocument decodes a first page; commit skips fitting while it is false, and
	 * reset does not clear it.
	 */
	private boolean documentLoaded;

	/**
	 * Only the viewer receives the source: no page is decoded and displayDocument is not called,
	 * so a load method is still needed to show anything.
	 */
	public void setDocumentSource(PdfDataSource source) {
		pdfViewer.setDataSource(source);
	}

	/**
	 * initComponents branches on isCompact(), so super(compact) must run first; the viewer is
	 * created before the widgets so the setters can forward to it.
	 */
	public PdfViewerPanel(boolean compact) {
		super(compact);
		writer = null;
		pdfViewer = new PdfPageViewer();
		pageNumber = 1;
		zoomFactor = 1.0F;
		rotation = 0;
		documentLoaded = false;
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		documentPanel = new CanvasPanel(this);
		scrollPane = new javax.swing.JScrollPane();
		// With both bars always visible, the viewport size that fitWidth and fitHeight read does
		// not change when a zoom would make a bar appear or disappear.
		scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane.setViewportView(documentPanel);
		// Compact layout: one toolbar with fit, zoom and paging buttons, page fields, the sign
		// button and a warning label; no skip, rotate or zoom-level widgets are built, so those
		// fields stay null.
		if (isCompact()) {
			primaryPanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT));
			primaryPanel.setBorder(BorderFactory.createEtchedBorder());
			mainToolBar = new javax.swing.JToolBar();
			mainToolBar.setFloatable(false);
			mainToolBar.setRollover(true);
			mainFitHeightButton = new javax.swing.JButton();
			mainFitHeightButton.setIcon(new ImageIcon(getClass().getResource(strings[17])));
			mainFitHeightButton.addActionListener(new FitHeightListener(this));
			mainToolBar.add(mainFitHeightButton);
			mainFitWidthButton = new javax.swing.JButton();
			mainFitWidthButton.setIcon(new ImageIcon(getClass().getResource(strings[23])));
			mainFitWidthButton.addActionListener(new FitWidthListener(this));
			mainToolBar.add(mainFitWidthButton);
			mainZoomOutButton = new javax.swing.JButton();
			mainZoomOutButton.setIcon(new ImageIcon(getClass().getResource(strings[33])));
			mainZoomOutButton.addActionListener(new ZoomOutListener(this));
			mainToolBar.add(mainZoomOutButton);
			mainZoomInButton = new javax.swing.JButton();
			mainZoomInButton.setIcon(new ImageIcon(getClass().getResource(strings[26])));
			mainZoomInButton.addActionListener(new ZoomInListener(this));
			mainToolBar.add(mainZoomInButton);
			mainFirstPageButton = new javax.swing.JButton();
			mainFirstPageButton.setIcon(new ImageIcon(getClass().getResource(strings[1])));
			mainFirstPageButton.addActionListener(new FirstPageListener(this));
			mainToolBar.add(mainFirstPageButton);
			mainPreviousPageButton = new javax.swing.JButton();
			mainPreviousPageButton.setIcon(new ImageIcon(getClass().getResource(strings[5])));
			mainPreviousPageButton.addActionListener(new PreviousPageListener(this));
			mainToolBar.add(mainPreviousPageButton);
			// Read-only; refreshView is what writes the current page number into it.
			currentPageField = new javax.swing.JFormattedTextField();
			currentPageField.setEditable(false);
			currentPageField.setFont(new Font(strings[18], Font.PLAIN, 10));
			currentPageField.setMaximumSize(new Dimension(32, 24));
			currentPageField.setMinimumSize(new Dimension(32, 24));
			currentPageField.setPreferredSize(new Dimension(32, 24));
			mainToolBar.add(currentPageField);
			pageCountLabel = new javax.swing.JLabel();
			pageCountLabel.setFont(new Font(strings[22], Font.BOLD, 14));
			pageCountLabel.setText("");
			mainToolBar.add(pageCountLabel);
			// Filled with the page count by displayDocument after a successful load.
			totalPagesField = new javax.swing.JTextField();
			totalPagesField.setEditable(false);
			totalPagesField.setFont(new Font(strings[22], Font.PLAIN, 10));
			totalPagesField.setMaximumSize(new Dimension(32, 24));
			totalPagesField.setMinimumSize(new Dimension(32, 24));
			totalPagesField.setPreferredSize(new Dimension(32, 24));
			mainToolBar.add(totalPagesField);
			mainNextPageButton = new javax.swing.JButton();
			mainNextPageButton.setIcon(new ImageIcon(getClass().getResource(strings[31])));
			mainNextPageButton.addActionListener(new NextPageListener(this));
			mainToolBar.add(mainNextPageButton);
			mainLastPageButton = new javax.swing.JButton();
			mainLastPageButton.setIcon(new ImageIcon(getClass().getResource(strings[2])));
			mainLastPageButton.addActionListener(new LastPageListener(this));
			mainToolBar.add(mainLastPageButton);
			// signButton is built in both layouts, so setSignButtonEnabled, onKeyCertSelected,
			// start and stop use it without a null check.
			signButton = new javax.swing.JButton();
			signButton.setText(MessageManager.getMessage(strings[37]));
			signButton.setIcon(new ImageIcon(getClass().getResource(strings[16])));
			signButton.addActionListener(new MainActionAListener(this));
			mainToolBar.add(signButton);
			// Hidden at first; a restricted license shows it at once with a bold font and a
			// different message, and otherwise openFile makes it visible.
			warningLabel = new javax.swing.JLabel();
			warningLabel.setForeground(Color.RED);
			warningLabel.setText(strings[9] + MessageManager.getMessage(strings[34]));
			warningLabel.setVisible(false);
			if (LicenseChecker.isRestricted()) {
				warningLabel.setFont(new Font(strings[22], 1, 12));
				warningLabel.setText(strings[28] + MessageManager.getMessage(strings[12]));
				warningLabel.setVisible(true);
			}
			mainToolBar.add(warningLabel);
			primaryPanel.add(mainToolBar);
			add(primaryPanel, strings[24]);
		} else {
			// Full layout adds skip, rotate and zoom-level controls; warningLabel,
			// currentPageField and totalPagesField are not created here and stay null.
			navigationPanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT));
			navigationPanel.setBorder(BorderFactory.createEtchedBorder());
			navigationToolBar = new javax.swing.JToolBar();
			navigationToolBar.setFloatable(false);
			navigationToolBar.setRollover(true);
			navigationFitHeightButton = new javax.swing.JButton();
			navigationFitHeightButton.setIcon(new ImageIcon(getClass().getResource(strings[7])));
			navigationFitHeightButton.addActionListener(new MainActionBListener(this));
			navigationToolBar.add(navigationFitHeightButton);
			navigationFitWidthButton = new javax.swing.JButton();
			navigationFitWidthButton.setIcon(new ImageIcon(getClass().getResource(strings[30])));
			navigationFitWidthButton.addActionListener(new MainActionCListener(this));
			navigationToolBar.add(navigationFitWidthButton);
			navigationZoomOutButton = new javax.swing.JButton();
			navigationZoomOutButton.setIcon(new ImageIcon(getClass().getResource(strings[27])));
			navigationZoomOutButton.addActionListener(new MainActionDListener(this));
			navigationToolBar.add(navigationZoomOutButton);
			zoomField = new javax.swing.JTextField();
			zoomField.setEditable(false);
			zoomField.setPreferredSize(new Dimension(52, 20));
			navigationToolBar.add(zoomField);
			navigationZoomInButton = new javax.swing.JButton();
			navigationZoomInButton.setIcon(new ImageIcon(getClass().getResource(strings[3])));
			navigationZoomInButton.addActionListener(new MainActionEListener(this));
			navigationToolBar.add(navigationZoomInButton);
			navigationFirstPageButton = new javax.swing.JButton();
			navigationFirstPageButton.setIcon(new ImageIcon(getClass().getResource(strings[8])));
			navigationFirstPageButton.addActionListener(new MainActionFListener(this));
			navigationToolBar.add(navigationFirstPageButton);
			navigationSkipBackwardButton = new javax.swing.JButton();
			navigationSkipBackwardButton.setIcon(new ImageIcon(getClass().getResource(strings[36])));
			navigationSkipBackwardButton.addActionListener(new MainActionGListener(this));
			navigationToolBar.add(navigationSkipBackwardButton);
			navigationPreviousPageButton = new javax.swing.JButton();
			navigationPreviousPageButton.setIcon(new ImageIcon(getClass().getResource(strings[21])));
			navigationPreviousPageButton.addActionListener(new MainActionHListener(this));
			navigationToolBar.add(navigationPreviousPageButton);
			// pageField gets the current page from refreshView; secondTotalPagesField gets the
			// page count from displayDocument.
			pageField = new javax.swing.JTextField();
			pageField.setEditable(false);
			pageField.setPreferredSize(new Dimension(44, 20));
			navigationToolBar.add(pageField);
			totalPagesLabel = new javax.swing.JLabel();
			totalPagesLabel.setFont(new Font(strings[22], Font.PLAIN, 18));
			totalPagesLabel.setText("");
			navigationToolBar.add(totalPagesLabel);
			secondTotalPagesField = new javax.swing.JTextField();
			secondTotalPagesField.setEditable(false);
			secondTotalPagesField.setPreferredSize(new Dimension(44, 20));
			navigationToolBar.add(secondTotalPagesField);
			navigationNextPageButton = new javax.swing.JButton();
			navigationNextPageButton.setIcon(new ImageIcon(getClass().getResource(strings[32])));
			navigationNextPageButton.addActionListener(new MainActionIListener(this));
			navigationToolBar.add(navigationNextPageButton);
			navigationSkipForwardButton = new javax.swing.JButton();
			navigationSkipForwardButton.setIcon(new ImageIcon(getClass().getResource(strings[10])));
			navigationSkipForwardButton.addActionListener(new MainActionJListener(this));
			navigationToolBar.add(navigationSkipForwardButton);
			navigationLastPageButton = new javax.swing.JButton();
			navigationLastPageButton.setIcon(new ImageIcon(getClass().getResource(strings[19])));
			navigationLastPageButton.addActionListener(new MainActionKListener(this));
			navigationToolBar.add(navigationLastPageButton);
			navigationRotateRightButton = new javax.swing.JButton();
			navigationRotateRightButton.setIcon(new ImageIcon(getClass().getResource(strings[29])));
			navigationRotateRightButton.addActionListener(new MainActionLListener(this));
			navigationToolBar.add(navigationRotateRightButton);
			navigationRotateLeftButton = new javax.swing.JButton();
			navigationRotateLeftButton.setIcon(new ImageIcon(getClass().getResource(strings[25])));
			navigationRotateLeftButton.addActionListener(new MainActionMListener(this));
			navigationToolBar.add(navigationRotateLeftButton);
			signButton = new javax.swing.JButton();
			signButton.setText(MessageManager.getMessage(strings[20]));
			signButton.setIcon(new ImageIcon(getClass().getResource(strings[35])));
			signButton.addActionListener(new NavigationSignButtonListener(this));
			navigationToolBar.add(signButton);
			navigationPanel.add(navigationToolBar);
			add(navigationPanel, strings[11]);
		}
		// A 1x1 grid makes the single viewer that displayDocument adds fill the whole canvas.
		documentPanel.setLayout(new GridLayout(1, 1));
		add(scrollPane, strings[6]);
	}

	/**
	 * The on* methods only delegate, so the invokeOn* and invoke* entry points both reach the same
	 * action code.
	 */
	private void onLastPage(ActionEvent evt) {
		goToLastPage(evt);
	}

	private void onNextPage(ActionEvent evt) {
		nextPage(evt);
	}

	private void onPreviousPage(ActionEvent evt) {
		previousPage(evt);
	}

	private void onFirstPage(ActionEvent evt) {
		goToFirstPage(evt);
	}

	private void onZoomIn(ActionEvent evt) {
		zoomIn(evt);
	}

	private void onZoomOut(ActionEvent evt) {
		zoomOut(evt);
	}

	private void onFitWidth(ActionEvent evt) {
		fitWidth(evt);
	}

	private void onFitHeight(ActionEvent evt) {
		fitHeight(evt);
	}

	/**
	 * Rounds to the nearest tenth, then subtracts 0.25: from 1.0 it gives 0.75, and from 0.75 it
	 * gives round(7.5)=8, so 0.80-0.25=0.55; the result never drops below 0.1.
	 */
	private void zoomOut(ActionEvent evt) {
		zoomFactor = (Math.round(zoomFactor * 10.0F) * 10.0F - 25.0F) / 100.0F;
		if (zoomFactor < 0.1D)
			zoomFactor = 0.1F;
		refreshView();
	}

	/**
	 * Rounds to the nearest tenth, then adds 0.25: from 1.0 it gives 1.25, and from 1.25 it gives
	 * round(12.5)=13, so 1.30+0.25=1.55; the result is capped at 10.
	 */
	private void zoomIn(ActionEvent evt) {
		zoomFactor = (Math.round(zoomFactor * 10.0F) * 10.0F + 25.0F) / 100.0F;
		if (zoomFactor > 10D)
			zoomFactor = 10F;
		refreshView();
	}

	/**
	 * Wraps below zero: 0 becomes -90 and then 270.
	 */
	private void rotateLeft(ActionEvent evt) {
		rotation = rotation - 90;
		if (rotation < 0)
			rotation = rotation + 360;
		refreshView();
	}

	/**
	 * Only an exact 360 wraps, which holds because rotation always stays a multiple of 90 between
	 * 0 and 270.
	 */
	private void rotateRight(ActionEvent evt) {
		rotation = rotation + 90;
		if (rotation == 360)
			rotation = 0;
		refreshView();
	}

	/**
	 * Jumps ten pages and clamps to the last: page 5 of 12 becomes 12. On the last page nothing is
	 * decoded, but the view is still refreshed.
	 */
	private void skipForward(ActionEvent evt) {
		if (pageNumber < pdfViewer.getPageCount()) {
			pageNumber = pageNumber + 10;
			if (pageNumber > pdfViewer.getPageCount())
				pageNumber = pdfViewer.getPageCount();
			try {
				pdfViewer.decodePage(pageNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		refreshView();
	}

	/**
	 * On page 1 it returns without refreshing; otherwise page 7 becomes max(7-10, 1) = 1.
	 */
	private void skipBackward(ActionEvent evt) {
		if (pageNumber <= 1)
			return;
		pageNumber = pageNumber - 10;
		if (pageNumber < 1)
			pageNumber = 1;
		// Decode failures are only printed; pageNumber keeps its new value and refreshView still
		// runs, as in the other page moves.
		try {
			pdfViewer.decodePage(pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshView();
	}

	/**
	 * Decodes page 1 even when it is already shown.
	 */
	private void goToFirstPage(ActionEvent evt) {
		pageNumber = 1;
		try {
			pdfViewer.decodePage(pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshView();
	}

	/**
	 * The page count of the open document decides the target, so a zero count would set pageNumber
	 * to 0.
	 */
	private void goToLastPage(ActionEvent evt) {
		pageNumber = pdfViewer.getPageCount();
		try {
			pdfViewer.decodePage(pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshView();
	}

	/**
	 * Does nothing on page 1, so pageNumber never drops below 1 here.
	 */
	private void previousPage(ActionEvent evt) {
		if (pageNumber <= 1)
			return;
		pageNumber--;
		try {
			pdfViewer.decodePage(pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshView();
	}

	/**
	 * Does nothing on or past the last page.
	 */
	private void nextPage(ActionEvent evt) {
		if (pageNumber >= pdfViewer.getPageCount())
			return;
		pageNumber++;
		try {
			pdfViewer.decodePage(pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		refreshView();
	}

	/**
	 * Zoom is the viewport width minus 40 pixels (20 per side) over the crop box width of the
	 * current page: a width of 840 with a crop box of 600 gives 800/600 ≈ 1.33.
	 */
	private void fitWidth(ActionEvent evt) {
		Dimension d = scrollPane.getViewport().getSize();
		int cbw = pdfViewer.getPdfPageData().getCropBoxWidth(pageNumber);
		zoomFactor = (float) ((int) d.getWidth() - 20 * 2) / (float) cbw;
		refreshView();
	}

	/**
	 * Same as fitWidth with height and a 20-pixel margin (10 per side): a height of 620 with a
	 * crop box of 800 gives 600/800 = 0.75.
	 */
	private void fitHeight(ActionEvent evt) {
		Dimension d = scrollPane.getViewport().getSize();
		int cbh = pdfViewer.getPdfPageData().getCropBoxHeight(pageNumber);
		zoomFactor = (float) ((int) d.getHeight() - 10 * 2) / (float) cbh;
		refreshView();
	}

	/**
	 * Reads the chosen image with ImageIO and hands it, with its path, to the viewer as the
	 * signature image.
	 */
	private void openFile(ActionEvent evt) {
		File f = null;
		javax.swing.JFileChooser fc = new javax.swing.JFileChooser();
		fc.setFileFilter(new FileNameExtensionFilter(strings[14], strings[15], strings[4], strings[13],
				strings[0]));
		// A cancelled dialog leaves f null, which goes to the else branch and still shows the
		// warning label.
		if (fc.showOpenDialog(this) == javax.swing.JFileChooser.APPROVE_OPTION)
			f = fc.getSelectedFile();
		if (f != null)
			try {
				java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(f);
				pdfViewer.setSignatureImage(image, f.getPath());
				if (warningLabel != null)
					warningLabel.setVisible(true);
			} catch (IOException e) {
				// An unreadable file only prints the exception and leaves the label as it was.
				e.printStackTrace();
			}
		else if (warningLabel != null)
			warningLabel.setVisible(true);
	}

	public void setSignButtonEnabled(boolean enabled) {
		signButton.setEnabled(enabled);
	}

	/**
	 * The page fields are written first, then the viewer gets zoom, page and rotation together and
	 * applies them before it is invalidated and its UI refreshed; only the field of the active
	 * layout is non-null.
	 */
	private void refreshView() {
		if (currentPageField != null)
			currentPageField.setText(pageNumber + "");
		if (pageField != null)
			pageField.setText(pageNumber + "");
		pdfViewer.setPageParameters(zoomFactor, pageNumber, rotation);
		pdfViewer.applyPageParameters();
		pdfViewer.invalidate();
		pdfViewer.updateUI();
	}

	/**
	 * loadPath, loadData and loadFile differ only in how the viewer opens the PDF; all of them
	 * then run the same displayDocument step.
	 */
	@Override
	public void loadPath(String path) throws Exception {
		pdfViewer.openPdfFile(path);
		displayDocument();
	}

	@Override
	public void loadData(byte data[], String fileName) throws Exception {
		pdfViewer.openPdfArray(data);
		displayDocument();
	}

	@Override
	public void loadFile(File file) throws Exception {
		pdfViewer.openPdfFile(file.getPath());
		displayDocument();
	}

	/**
	 * Prepares the viewer with a 10-pixel inset, view mode 2 and a reset print page, then shows
	 * page 1. zoomFactor is kept from the previous document.
	 */
	public void displayDocument() throws IOException {
		// The canvas is emptied before decoding, so if decodePage throws it stays empty and
		// pageNumber, rotation and documentLoaded keep their earlier values.
		documentPanel.removeAll();
		pdfViewer.setInset(10, 10);
		pdfViewer.resetCurrentPrintPage();
		pdfViewer.setViewMode(2);
		try {
			pdfViewer.decodePage(1);
			pageNumber = 1;
			rotation = 0;
			documentLoaded = true;
			documentPanel.add(pdfViewer);
			documentPanel.repaint();
			if (totalPagesField != null)
				totalPagesField.setText(pdfViewer.getPageCount() + "");
			if (secondTotalPagesField != null)
				secondTotalPagesField.setText(pdfViewer.getPageCount() + "");
			// Only when both width and height are 0 or less (the viewport not laid out yet, as
			// during first display) is a listener added that can act once the scroll pane gets a
			// size; a viewport of, say, 0 by 400 adds none.
			Dimension d = scrollPane.getViewport().getSize();
			// wait for the viewport to be laid out before fitting the page
			if (d.getWidth() <= 0D && d.getHeight() <= 0D)
				scrollPane.addComponentListener(new ViewportResizeListener(this, null));
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Closes the viewer only if a file is open; pageNumber, zoomFactor, rotation and
	 * documentLoaded are left unchanged.
	 */
	@Override
	public void reset() {
		if (!pdfViewer.isOpen())
			return;
		pdfViewer.closePdfFile();
	}

	/**
	 * The event argument of fitWidth is ignored, so passing null is enough to fit the current page
	 * to the viewport width.
	 */
	@Override
	public void commit() {
		if (!documentLoaded)
			return;
		fitWidth(null);
	}

	/**
	 * A certificate enables the sign button only when the selection was automatic, and otherwise
	 * leaves its enabled state as it is; a null selection always disables it and clears the
	 * viewer's signer certificate.
	 */
	@Override
	public void onKeyCertSelected(KeyCertInfo keyCert, boolean automatic) {
		if (keyCert != null) {
			if (automatic)
				signButton.setEnabled(true);
			pdfViewer.setSignerCertificate(CertificateUtils.getCertificate(keyCert));
			return;
		}
		signButton.setEnabled(false);
		pdfViewer.setSignerCertificate(null);
	}

	/**
	 * Disables signing and locks the viewer while an operation runs.
	 */
	@Override
	public void start() {
		signButton.setEnabled(false);
		pdfViewer.setLocked(true);
	}

	/**
	 * Only the button is re-enabled; the viewer lock set by start is not released here.
	 */
	@Override
	public void stop() {
		signButton.setEnabled(true);
	}

	// entry points used by the toolbar action listeners
	static void invokeOnFitHeight(PdfViewerPanel panel, ActionEvent evt) {
		panel.onFitHeight(evt);
	}

	static void invokeOnFitWidth(PdfViewerPanel panel, ActionEvent evt) {
		panel.onFitWidth(evt);
	}

	static void invokeOnZoomOut(PdfViewerPanel panel, ActionEvent evt) {
		panel.onZoomOut(evt);
	}

	static void invokeOnZoomIn(PdfViewerPanel panel, ActionEvent evt) {
		panel.onZoomIn(evt);
	}

	static void invokeOnFirstPage(PdfViewerPanel panel, ActionEvent evt) {
		panel.onFirstPage(evt);
	}

	static void invokeOnPreviousPage(PdfViewerPanel panel, ActionEvent evt) {
		panel.onPreviousPage(evt);
	}

	static void invokeOnNextPage(PdfViewerPanel panel, ActionEvent evt) {
		panel.onNextPage(evt);
	}

	static void invokeOnLastPage(PdfViewerPanel panel, ActionEvent evt) {
		panel.onLastPage(evt);
	}

	static void invokeOpenFile(PdfViewerPanel panel, ActionEvent evt) {
		panel.openFile(evt);
	}

	static void invokeFitHeight(PdfViewerPanel panel, ActionEvent evt) {
		panel.fitHeight(evt);
	}

	static void invokeFitWidth(PdfViewerPanel panel, ActionEvent evt) {
		panel.fitWidth(evt);
	}

	static void invokeZoomOut(PdfViewerPanel panel, ActionEvent evt) {
		panel.zoomOut(evt);
	}

	static void invokeZoomIn(PdfViewerPanel panel, ActionEvent evt) {
		panel.zoomIn(evt);
	}

	static void invokeGoToFirstPage(PdfViewerPanel panel, ActionEvent evt) {
		panel.goToFirstPage(evt);
	}

	static void invokeSkipBackward(PdfViewerPanel panel, ActionEvent evt) {
		panel.skipBackward(evt);
	}

	static void invokePreviousPage(PdfViewerPanel panel, ActionEvent evt) {
		panel.previousPage(evt);
	}

	static void invokeNextPage(PdfViewerPanel panel, ActionEvent evt) {
		panel.nextPage(evt);
	}

	static void invokeSkipForward(PdfViewerPanel panel, ActionEvent evt) {
		panel.skipForward(evt);
	}

	static void invokeGoToLastPage(PdfViewerPanel panel, ActionEvent evt) {
		panel.goToLastPage(evt);
	}

	static void invokeRotateRight(PdfViewerPanel panel, ActionEvent evt) {
		panel.rotateRight(evt);
	}

	static void invokeRotateLeft(PdfViewerPanel panel, ActionEvent evt) {
		panel.rotateLeft(evt);
	}

	/**
	 * Gives code outside the instance access to the scroll pane, whose viewport size decides the
	 * fit calculations.
	 */
	static javax.swing.JScrollPane getScrollPane(PdfViewerPanel panel) {
		return panel.scrollPane;
	}

	/**
	 * Indexed table of icon resource paths, font names, message keys, BorderLayout constraints and
	 * file-filter entries; the static initializer fills it before any instance exists, which
	 * initComponents and openFile rely on.
	 */
	private static final String[] strings;
	// decodes the string table used by this panel
	static {
		// Every entry starts empty, so an index the loop never reaches stays an empty string
		// rather than null.
		String s[] = new String[38];
		java.util.Arrays.fill(s, "");
		int i = 0;
		String s1 = "";
		int j = s1.length();
		char c = '\003';
		int k = -1;
		int key = 42;
		boolean secondPart = false;
		while (j > 0) {
			k++;
			// k points at a length character, and the chunk of c characters after it becomes one
			// table entry.
			String s2 = s1.substring(k, k + c);
			char ac[] = s2.toCharArray();
			int j1 = 0;
			do {
				int l2;
				switch (j1 % 7) {
				case 0:
					l2 = 16;
					break;

				case 1:
					l2 = 36;
					break;

				case 2:
					l2 = 70;
					break;

				case 3:
					l2 = 123;
					break;

				case 4:
					l2 = 89;
					break;

				case 5:
					l2 = 15;
					break;

				default:
					l2 = 117;
					break;
				}
				// Each character is XORed with the key combined with one of seven values chosen by
				// its position modulo 7.
				ac[j1] = (char) (ac[j1] ^ (key ^ l2));
				j1++;
			} while (ac.length > j1);
			s[i++] = (new String(ac)).intern();
			// The character after a chunk gives the next chunk's length; when the first source
			// runs out, a second source is read once with its own key and first length, and after
			// it the loop ends.
			if ((k += c) < j) {
				c = s1.charAt(k);
			} else if (!secondPart) {
				s1 = "";
				j = s1.length();
				c = '@';
				k = -1;
				key = 59;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = s;
	}
}
