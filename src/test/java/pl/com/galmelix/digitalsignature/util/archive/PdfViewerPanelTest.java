package pl.com.galmelix.digitalsignature.util.archive;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.jupiter.api.Test;

import pl.com.galmelix.digitalsignature.util.PdfPageViewer;

class PdfViewerPanelTest {

    /** Two pages of 200 x 100 points; the left half of the second is black. */
    private static byte[] twoPages() throws Exception {
        try (PDDocument document = new PDDocument()) {
            document.addPage(new PDPage(new PDRectangle(200, 100)));
            PDPage second = new PDPage(new PDRectangle(200, 100));
            document.addPage(second);
            try (PDPageContentStream content = new PDPageContentStream(document, second)) {
                content.addRect(0, 0, 100, 100);
                content.fill();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    private static BufferedImage paint(PdfPageViewer page) {
        Dimension size = page.getPreferredSize();
        BufferedImage shot = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        page.setSize(size);
        page.paint(shot.getGraphics());
        return shot;
    }

    @Test
    void navigationToolbarPagesRotatesAndZooms() throws Exception {
        // BorderLayout refuses the panel's hidden (empty) position names (HIDDEN-STRINGS.md), so here its
        // parts are added without them; the pages and the toolbar do not depend on them
        PdfViewerPanel panel = new PdfViewerPanel(false) {
            private static final long serialVersionUID = 1L;

            @Override
            protected void addImpl(Component comp, Object constraints, int index) {
                super.addImpl(comp, null, index);
            }
        };
        panel.loadData(twoPages(), "two.pdf");
        JToolBar bar = ViewerTestSupport.find(panel, JToolBar.class);
        PdfPageViewer page = ViewerTestSupport.find(panel, PdfPageViewer.class);
        JTextField pageField = (JTextField) bar.getComponent(8);
        assertEquals("2", ((JTextField) bar.getComponent(10)).getText());
        assertEquals(new Dimension(220, 120), page.getPreferredSize());

        ((JButton) bar.getComponent(11)).doClick(); // next page
        assertEquals("2", pageField.getText());
        BufferedImage shot = paint(page);
        assertEquals(Color.BLACK.getRGB(), shot.getRGB(60, 60));
        assertEquals(Color.WHITE.getRGB(), shot.getRGB(160, 60));

        ((JButton) bar.getComponent(14)).doClick(); // rotate right: the black half comes on top
        shot = paint(page);
        assertEquals(new Dimension(120, 220), page.getPreferredSize());
        assertEquals(Color.BLACK.getRGB(), shot.getRGB(60, 60));
        assertEquals(Color.WHITE.getRGB(), shot.getRGB(60, 160));

        ((JButton) bar.getComponent(4)).doClick(); // zoom in
        assertEquals(new Dimension(145, 270), page.getPreferredSize());

        ((JButton) bar.getComponent(5)).doClick(); // first page
        assertEquals("1", pageField.getText());
    }
}
