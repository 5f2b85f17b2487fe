/*
 * Holds one PDFBox document, renders the current page into a cached image and paints it shifted by
 * the insets. setPageParameters drops the cache when scale, page or rotation change, and
 * applyPageParameters renders again only when the cache is empty. A signature image and the
 * signer's subject are drawn onto each rendered page before rotation. The same blocks are also
 * reported to a PdfWriter as rectangles in page points, and setLocked freezes both and disables
 * the writer.
 */
package pl.com.galmelix.digitalsignature.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.swing.JComponent;

import com.itextpdf.text.Element;
import com.itextpdf.text.Rectangle;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import pl.com.galmelix.crypto.common.utils.PdfDataSource;
import pl.com.galmelix.crypto.library.gui.interfaces.PdfWriter;

/**
 * Shows one page of a PDF document, rendered with PDFBox at the scale and rotation the viewer panel asks
 * for. A scale of 1 draws one point as one pixel.
 */
public class PdfPageViewer extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Set and cleared together with renderer; isOpen and every page lookup depend on it.
     */
    private PDDocument document = null;
    private PDFRenderer renderer = null;
    /**
     * The rendered, signed and rotated page; null means it must be rendered again and is always
     * null while no document is open.
     */
    private BufferedImage pageImage = null;

    /**
     * Counted from 1, while PDFBox counts from 0, hence page - 1 in every lookup.
     */
    private int page = 1;
    private float scale = 1.0F;
    private int rotation = 0;
    private int insetX = 0;
    private int insetY = 0;

    /**
     * Layout in page points from the crop box's lower right corner. For a 595-wide page, the image
     * area spans x 435 to 585 and y 30 to 80, and the text area spans x 435 to 585 and y 10 to 30.
     */
    private static final float MARGIN = 10;
    private static final float AREA_WIDTH = 150;
    private static final float IMAGE_HEIGHT = 50;
    private static final float TEXT_HEIGHT = 20;
    private static final float FONT_SIZE = 8;

    private PdfWriter writer = null;
    private BufferedImage signatureImage = null;
    private String signatureImagePath = null;
    private X509Certificate signerCertificate = null;
    /**
     * While true, the image and certificate setters are ignored.
     */
    private boolean locked = false;

    public void openPdfFile(String path) throws IOException {
        // Loading happens before open is entered, so a failed load throws while the current
        // document is still open and untouched.
        open(Loader.loadPDF(new File(path)));
    }

    public void openPdfArray(byte[] data) throws IOException {
        open(Loader.loadPDF(data));
    }

    private void open(PDDocument opened) {
        // The old document is closed first. Page resets to 1, but scale, rotation and the
        // signature parts carry over, and nothing renders until applyPageParameters or decodePage
        // runs.
        closePdfFile();
        document = opened;
        renderer = new PDFRenderer(opened);
        page = 1;
        // The writer receives the block positions for page 1 of the new document.
        writeImage();
        writeText();
    }

    public boolean isOpen() {
        return document != null;
    }

    public void closePdfFile() {
        if (document == null) {
            return;
        }
        try {
            // A close failure is only printed, and the fields are cleared anyway, so isOpen turns
            // false.
            document.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        document = null;
        renderer = null;
        pageImage = null;
        // The preferred size falls back to 0 by 0, so the layout has to shrink.
        revalidate();
        repaint();
    }

    public int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    /**
     * Renders a page (counted from 1) at the current scale and rotation.
     */
    public void decodePage(int page) throws IOException {
        // Stored first so that drawSignature and pageBox use the new page; this needs an open
        // document and a page within range.
        this.page = page;
        // A scale of 1 means 72 dpi, so an A4 page of 595 by 842 points at scale 2 renders as 1190
        // by 1684 pixels.
        BufferedImage image = renderer.renderImage(page - 1, scale);
        // Drawn before rotation so that its coordinates match the unrotated page.
        drawSignature(image);
        pageImage = rotation == 0 ? image : rotate(image, rotation);
        revalidate();
        repaint();
    }

    private static BufferedImage rotate(BufferedImage image, int degrees) {
        // For 90 or 270 degrees, width and height swap, so a 400 by 600 image becomes 600 by 400.
        boolean quarter = degrees % 180 != 0;
        int width = quarter ? image.getHeight() : image.getWidth();
        int height = quarter ? image.getWidth() : image.getHeight();
        BufferedImage rotated = new BufferedImage(width, height, image.getType());
        Graphics2D g = rotated.createGraphics();
        // Drawing around the new centre keeps the turned image inside the new bounds; a positive
        // angle turns clockwise on screen because y grows downward.
        g.translate(width / 2.0, height / 2.0);
        g.rotate(Math.toRadians(degrees));
        g.drawImage(image, -image.getWidth() / 2, -image.getHeight() / 2, null);
        g.dispose();
        return rotated;
    }

    /**
     * Sets the scale, page and rotation (in degrees, clockwise) that {@link #applyPageParameters()} shows.
     */
    public void setPageParameters(float scale, int page, int rotation) {
        // Any change drops the cache; setting the same values keeps the rendered page.
        if (scale != this.scale || page != this.page || rotation != this.rotation) {
            pageImage = null;
        }
        this.scale = scale;
        this.page = page;
        this.rotation = rotation;
    }

    /**
     * Renders the page again if its parameters changed.
     */
    public void applyPageParameters() {
        // A cached image means nothing changed, and with no document there is nothing to render.
        if (pageImage != null || document == null) {
            return;
        }
        try {
            decodePage(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PageData getPdfPageData() {
        return new PageData();
    }

    /**
     * Sizes of the pages of the open document, in points.
     */
    public class PageData {

        public int getCropBoxWidth(int page) {
            // The cast truncates, so a crop box 595.28 wide reports 595.
            return (int) getCropBox(page).getWidth();
        }

        public int getCropBoxHeight(int page) {
            return (int) getCropBox(page).getHeight();
        }

        private PDRectangle getCropBox(int page) {
            // Read from the live document on each call, so it needs an open document and a page
            // from 1 up to the page count.
            return document.getPage(page - 1).getCropBox();
        }
    }

    public void setInset(int x, int y) {
        insetX = x;
        insetY = y;
    }

    /**
     * Nothing is printed from this viewer, so there is no print state to reset.
     */
    public void resetCurrentPrintPage() {
    }

    /**
     * This viewer shows one page at a time in every mode.
     */
    public void setViewMode(int mode) {
    }

    @Override
    public Dimension getPreferredSize() {
        if (pageImage == null) {
            return new Dimension(0, 0);
        }
        // Insets apply on both sides, so a 600 by 800 image with insets 10 and 20 asks for 620 by
        // 840.
        return new Dimension(pageImage.getWidth() + 2 * insetX, pageImage.getHeight() + 2 * insetY);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (pageImage != null) {
            g.drawImage(pageImage, insetX, insetY, null);
        }
    }

    /*
     * The parts of a visible signature: the chosen image in the lower right corner of the page and the
     * signer's subject under it, drawn on the page shown and handed to the writer in the page's points.
     */

    public void setWriter(PdfWriter writer) {
        // A new writer is given the positions of any image and subject already set.
        this.writer = writer;
        writeImage();
        writeText();
    }

    public void setDataSource(PdfDataSource dataSource) {
    }

    public void setSignatureImage(BufferedImage image, String path) {
        // Ignored entirely while locked, the path included.
        if (locked) {
            return;
        }
        signatureImage = image;
        signatureImagePath = path;
        // The page is rendered again with the new image first, then the writer is told where the
        // image goes.
        redraw();
        writeImage();
    }

    public void setSignerCertificate(X509Certificate certificate) {
        if (locked) {
            return;
        }
        signerCertificate = certificate;
        redraw();
        writeText();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Only the writer is toggled; the drawing on the page keeps whatever was set before.
        if (writer != null) {
            writer.setEnabled(!locked);
        }
    }

    private void redraw() {
        // Emptying the cache forces applyPageParameters to render even though scale, page and
        // rotation are unchanged.
        pageImage = null;
        applyPageParameters();
    }

    private PDRectangle pageBox() {
        // Needs an open document.
        return document.getPage(page - 1).getCropBox();
    }

    private static Rectangle imageArea(PDRectangle box) {
        // Corners are lower left and upper right, with y measured up from the bottom of the page.
        return new Rectangle(box.getWidth() - MARGIN - AREA_WIDTH, MARGIN + TEXT_HEIGHT, box.getWidth() - MARGIN,
                MARGIN + TEXT_HEIGHT + IMAGE_HEIGHT);
    }

    private static Rectangle textArea(PDRectangle box) {
        return new Rectangle(box.getWidth() - MARGIN - AREA_WIDTH, MARGIN, box.getWidth() - MARGIN,
                MARGIN + TEXT_HEIGHT);
    }

    private String subject() {
        // getName gives the comma-separated distinguished name, for example CN=A,O=B.
        return signerCertificate.getSubjectX500Principal().getName();
    }

    private void writeImage() {
        // Nothing is sent until a writer, a document and an image all exist; setWriter and open
        // send it later.
        if (writer != null && document != null && signatureImage != null) {
            writer.writeImage(signatureImagePath, signatureImage, imageArea(pageBox()), Element.ALIGN_CENTER, null);
        }
    }

    private void writeText() {
        if (writer != null && document != null && signerCertificate != null) {
            writer.writeText(subject(), textArea(pageBox()), Element.ALIGN_CENTER);
        }
    }

    /** Draws the signature's parts on a page rendered at the current scale, before it is rotated. */
    private void drawSignature(BufferedImage image) {
        PDRectangle box = pageBox();
        Graphics2D g = image.createGraphics();
        // Scaling the graphics lets the rest work in page points; at scale 2, x 435 lands on pixel
        // 870.
        g.scale(scale, scale);
        if (signatureImage != null) {
            Rectangle area = imageArea(box);
            // fit keeps the aspect ratio inside the 150 by 50 area. A 300 by 200 image gets
            // min(0.5, 0.25) = 0.25 and is drawn 75 by 50, centred across the area.
            float fit = Math.min(area.getWidth() / signatureImage.getWidth(), area.getHeight() / signatureImage.getHeight());
            int width = Math.round(signatureImage.getWidth() * fit);
            int height = Math.round(signatureImage.getHeight() * fit);
            // PDF y grows upward and image y grows downward, so the box height minus the area's
            // top gives the image row of the area's upper edge.
            g.drawImage(signatureImage, Math.round(area.getLeft() + (area.getWidth() - width) / 2),
                    Math.round(box.getHeight() - area.getTop() + (area.getHeight() - height) / 2), width, height, null);
        }
        if (signerCertificate != null) {
            Rectangle area = textArea(box);
            // The clip cuts a long subject off at the text area. It stays for the rest of this
            // Graphics, which is disposed right after.
            g.clip(new java.awt.Rectangle(Math.round(area.getLeft()), Math.round(box.getHeight() - area.getTop()),
                    Math.round(area.getWidth()), Math.round(area.getHeight())));
            g.setColor(Color.BLACK);
            g.setFont(g.getFont().deriveFont(FONT_SIZE));
            // The baseline sits half a font size above the text area's bottom edge.
            g.drawString(subject(), area.getLeft(), box.getHeight() - area.getBottom() - FONT_SIZE / 2);
        }
        g.dispose();
    }
}
