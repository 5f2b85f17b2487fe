package pl.com.galmelix.digitalsignature.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.swing.JComponent;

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

    private PDDocument document = null;
    private PDFRenderer renderer = null;
    private BufferedImage pageImage = null;

    private int page = 1;
    private float scale = 1.0F;
    private int rotation = 0;
    private int insetX = 0;
    private int insetY = 0;

    public void openPdfFile(String path) throws IOException {
        open(Loader.loadPDF(new File(path)));
    }

    public void openPdfArray(byte[] data) throws IOException {
        open(Loader.loadPDF(data));
    }

    private void open(PDDocument opened) {
        closePdfFile();
        document = opened;
        renderer = new PDFRenderer(opened);
        page = 1;
    }

    public boolean isOpen() {
        return document != null;
    }

    public void closePdfFile() {
        if (document == null) {
            return;
        }
        try {
            document.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        document = null;
        renderer = null;
        pageImage = null;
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
        this.page = page;
        BufferedImage image = renderer.renderImage(page - 1, scale);
        pageImage = rotation == 0 ? image : rotate(image, rotation);
        revalidate();
        repaint();
    }

    private static BufferedImage rotate(BufferedImage image, int degrees) {
        boolean quarter = degrees % 180 != 0;
        int width = quarter ? image.getHeight() : image.getWidth();
        int height = quarter ? image.getWidth() : image.getHeight();
        BufferedImage rotated = new BufferedImage(width, height, image.getType());
        Graphics2D g = rotated.createGraphics();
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
            return (int) getCropBox(page).getWidth();
        }

        public int getCropBoxHeight(int page) {
            return (int) getCropBox(page).getHeight();
        }

        private PDRectangle getCropBox(int page) {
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
     * The parts of a visible signature: this viewer only shows pages and places no signature on them, so it
     * keeps none of these.
     */

    public void setWriter(PdfWriter writer) {
    }

    public void setDataSource(PdfDataSource dataSource) {
    }

    public void setSignatureImage(BufferedImage image, String path) {
    }

    public void setSignerCertificate(X509Certificate certificate) {
    }

    public void setLocked(boolean locked) {
    }
}
